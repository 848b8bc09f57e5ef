<%@ page contentType="text/html;charset=UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f"%>
<%@ taglib uri="http://myfaces.apache.org/trinidad" prefix="tr"%>
<%@ taglib uri="http://xmlns.oracle.com/simpleui" prefix="sui"%>
<%-- A pattern whose template is /templates/<t>.xml, from request parameter t. --%>
<f:view>
  <tr:document title="SimpleUI mistakes">
    <tr:form id="form">
      <tr:messages id="msgs"/>
      <tr:outputText id="before" value="page rendered"/>
      <sui:pattern id="bad" template="/templates/#{param.t}.xml">
        <tr:outputText id="badChild" value="child of a pattern with template #{param.t}"/>
      </sui:pattern>
    </tr:form>
  </tr:document>
</f:view>
