<%@ page contentType="text/html;charset=UTF-8"%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f"%>
<%@ taglib uri="http://myfaces.apache.org/trinidad" prefix="tr"%>
<%@ taglib uri="http://xmlns.oracle.com/simpleui" prefix="sui"%>
<%-- A pattern tag with two children. --%>
<f:view>
  <tr:document title="SimpleUI mistakes">
    <tr:form id="form">
      <tr:outputText id="before" value="page rendered"/>
      <sui:pattern id="two">
        <tr:outputText id="twoChild1" value="first child"/>
        <tr:outputText id="twoChild2" value="second child"/>
      </sui:pattern>
      <tr:messages id="msgs"/>
    </tr:form>
  </tr:document>
</f:view>
