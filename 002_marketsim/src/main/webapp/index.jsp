<%@ page contentType="text/html; charset=UTF-8" errorPage="login.jsp"
         import="ar.com.brarono.marketsim.HomeManager, ar.com.brarono.marketsim.server.db.DatabaseUtil"
%><%@ taglib uri="/WEB-INF/app.tld" prefix="app" %><app:init/>
<%
   DatabaseUtil databaseUtil = HomeManager.getInstance().getDatabaseUtil();
%>
<html>
<head><title>marketsim</title></head>
<body>
<p>Database user: <%= databaseUtil.getSessionUsername() %></p>
<p>Database session: <%= databaseUtil.getSessionUsernameAndHost() %></p>
</body>
</html>
