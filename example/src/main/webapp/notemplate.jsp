<%@ page contentType="text/html;charset=UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f"%>
<%@ taglib uri="http://myfaces.apache.org/trinidad" prefix="tr"%>
<%@ taglib uri="http://xmlns.oracle.com/simpleui" prefix="sui"%>
<%-- A pattern tag without template. --%>
<f:view>
  <tr:document title="SimpleUI mistakes">
    <tr:form id="form">
      <tr:messages id="msgs"/>
      <tr:outputText id="before" value="page rendered"/>
      <sui:pattern id="nt">
        <tr:outputText id="ntChild" value="child of a pattern without template"/>
      </sui:pattern>
    </tr:form>
  </tr:document>
</f:view>
