<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true"
         import="ar.com.brarono.marketsim.HomeManager, ar.com.brarono.marketsim.session.APPSession, ar.com.brarono.marketsim.session.login.APPLoginModel" %>
<%
   // a page whose errorPage is this one shows here why it refused the request
   String message = (exception != null) ? exception.getMessage() : null;
   if (exception == null && "POST".equals(request.getMethod()))
   {
      try
      {
         String userName = request.getParameter("userName");
         APPSession appSession = new APPLoginModel(pageContext, userName, null, request.getParameter("password")).login();
         session.setAttribute(APPSession.APP_SESSION_ATTRIBUTE_NAME, appSession);
         session.setAttribute("operator", HomeManager.getInstance().getOperatorHome().findByName(userName.trim()));
         message = "Operator " + userName.trim() + " logged in";
      }
      catch (IllegalArgumentException e)
      {
         message = e.getMessage();
      }
   }
%>
<!DOCTYPE html>
<html>
<head><title>marketsim - login</title></head>
<body>
<% if (message != null) { %><p><%= message %></p><% } %>
<form method="post" action="login.jsp">
   <label>User <input name="userName"></label>
   <label>Password <input type="password" name="password"></label>
   <button type="submit">Login</button>
</form>
</body>
</html>
