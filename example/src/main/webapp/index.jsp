<%@ page contentType="text/html;charset=UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f"%>
<%@ taglib uri="http://myfaces.apache.org/trinidad" prefix="tr"%>
<%@ taglib uri="http://xmlns.oracle.com/simpleui" prefix="sui"%>
<%@ taglib uri="http://xmlns.oracle.com/adf/faces/rich/stub" prefix="af"%>
<%-- The example page: the pattern of templates/employees.xml and, as its child, the UI the
     generator prints for it, written with Trinidad's tags (af:popup is the RichPopup stand-in). --%>
<f:view>
  <tr:document title="SimpleUI example">
    <tr:form id="form">
      <tr:messages id="msgs"/>
      <sui:pattern id="p1" template="/templates/employees.xml">
        <f:attribute name="dept" value="50"/>
        <tr:panelGroupLayout id="p1_root" layout="vertical">
          <tr:panelHeader id="p1_s1" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:s1'].title}">
            <tr:panelFormLayout id="p1_s1_f">
              <tr:inputText id="p1_f1" value="#{bindings._p1_m1_FirstName.inputValue}" label="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f1'].label}" rendered="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f1'].visible}" required="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f1'].required}" readOnly="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f1'].readOnly}" columns="20" valueChangeListener="#{backingBeanScope.SimpleUIProxyBean.patternEventListener}"/>
              <tr:inputText id="p1_f2" value="#{bindings._p1_m1_Salary.inputValue}" label="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f2'].label}" rendered="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f2'].visible}" required="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f2'].required}" readOnly="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f2'].readOnly}" autoSubmit="true"/>
              <tr:inputDate id="p1_f3" value="#{bindings._p1_m1_HireDate.inputValue}" label="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f3'].label}" rendered="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f3'].visible}" required="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f3'].required}" readOnly="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f3'].readOnly}"/>
              <tr:panelLabelAndMessage id="p1_f4_plm" label="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f4'].label}" rendered="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f4'].visible}">
                <tr:outputText id="p1_f4" value="#{bindings._p1_m1_EmployeeId.inputValue}"/>
              </tr:panelLabelAndMessage>
              <tr:inputText id="p1_f5" value="#{bindings._p1_m1_Notes.inputValue}" label="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f5'].label}" rendered="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:f5'].visible}" rows="3"/>
            </tr:panelFormLayout>
          </tr:panelHeader>
          <tr:panelGroupLayout id="p1_tb1" layout="horizontal">
            <f:facet name="separator"><tr:spacer id="p1_tb1_s" width="6"/></f:facet>
            <tr:commandButton id="p1_next" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:next'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="nextEmployee"/><f:attribute name="locator" value="p1:next"/>
            </tr:commandButton>
            <tr:commandButton id="p1_save" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:save'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="save"/><f:attribute name="locator" value="p1:save"/>
            </tr:commandButton>
            <tr:commandButton id="p1_filterJob" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:filterJob'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="filterJob"/><f:attribute name="locator" value="p1:filterJob"/>
            </tr:commandButton>
            <tr:commandButton id="p1_removeFilters" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:removeFilters'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="removeFilters"/><f:attribute name="locator" value="p1:removeFilters"/>
            </tr:commandButton>
            <tr:commandButton id="p1_bogusFilter" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:bogusFilter'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="bogusFilter"/><f:attribute name="locator" value="p1:bogusFilter"/>
            </tr:commandButton>
            <tr:commandButton id="p1_missingOp" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:missingOp'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="missingOperation"/><f:attribute name="locator" value="p1:missingOp"/>
            </tr:commandButton>
            <tr:commandButton id="p1_delete" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:delete'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="confirmDelete"/><f:attribute name="locator" value="p1:delete"/>
            </tr:commandButton>
            <tr:commandButton id="p1_delete2" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:delete2'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="confirmDelete"/><f:attribute name="locator" value="p1:delete2"/>
            </tr:commandButton>
            <tr:commandButton id="p1_details" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:details'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="showDetails"/><f:attribute name="locator" value="p1:details"/>
            </tr:commandButton>
            <tr:commandButton id="p1_target" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:target'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
              <f:attribute name="event" value="switchTarget"/><f:attribute name="locator" value="p1:target"/>
            </tr:commandButton>
          </tr:panelGroupLayout>
          <af:popup id="p1_pop1">
            <tr:panelBox id="p1_pop1_pw" text="Details">
              <tr:panelGroupLayout id="p1_pop1_pgl" layout="vertical">
                <tr:outputText id="p1_pop1_text" value="Details of #{bindings._p1_m1_FirstName.inputValue}"/>
                <tr:commandButton id="p1_closeDetails" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:closeDetails'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
                  <f:attribute name="event" value="@popup.cancel"/><f:attribute name="locator" value="p1:closeDetails"/>
                </tr:commandButton>
              </tr:panelGroupLayout>
            </tr:panelBox>
          </af:popup>
          <af:popup id="p1_al1_p">
            <tr:panelBox id="p1_al1_d" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:al1'].title}">
              <tr:outputText id="p1_al1_c" value="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:al1'].message}"/>
              <tr:panelGroupLayout id="p1_al1_pgl" layout="horizontal">
                <tr:commandButton id="p1_alOk" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:alOk'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
                  <f:attribute name="event" value="@alert.OK"/><f:attribute name="locator" value="p1:alOk"/>
                </tr:commandButton>
                <tr:commandButton id="p1_alCancel" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:alCancel'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
                  <f:attribute name="event" value="@alert.cancel"/><f:attribute name="locator" value="p1:alCancel"/>
                </tr:commandButton>
              </tr:panelGroupLayout>
            </tr:panelBox>
          </af:popup>
          <af:popup id="p1_al2_p">
            <tr:panelBox id="p1_al2_d" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:al2'].title}">
              <tr:outputText id="p1_al2_c" value="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:al2'].message}"/>
              <tr:commandButton id="p1_al2Ok" text="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:al2Ok'].label}" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
                <f:attribute name="event" value="@alert.OK"/><f:attribute name="locator" value="p1:al2Ok"/>
              </tr:commandButton>
            </tr:panelBox>
          </af:popup>
          <tr:image id="p1_img1" shortDesc="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:img1'].shortDesc}" source="#{backingBeanScope.SimpleUIProxyBean.patternElements['p1:img1'].sourceURL}"/>
          <tr:iterator id="rows" var="row" value="#{bindings._p1_m1_Employees.collectionModel}">
            <tr:outputText id="rowName" value="[#{row.FirstName}]"/>
          </tr:iterator>
        </tr:panelGroupLayout>
      </sui:pattern>
      <tr:inputText id="p1_nothing" label="Scratch" value="#{employeeHandler.scratch}" valueChangeListener="#{backingBeanScope.SimpleUIProxyBean.patternEventListener}"/>
      <tr:commandButton id="badLocator" text="Bad locator" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}">
        <f:attribute name="event" value="save"/><f:attribute name="locator" value="p1:nosuch"/>
      </tr:commandButton>
      <tr:commandButton id="noAttributes" text="No attributes" actionListener="#{backingBeanScope.SimpleUIProxyBean.patternActionListener}"/>
      <tr:outputText id="target" value="target #{backingBeanScope.SimpleUIProxyBean.target}"/>
      <tr:outputText id="handlerLog" value="log #{employeeHandler.log}"/>
    </tr:form>
  </tr:document>
</f:view>
