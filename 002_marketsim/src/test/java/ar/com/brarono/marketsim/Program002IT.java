/*
 * Integration tests against the deployed 002 war that drive the JSON command endpoint, the login
 * form and index.jsp. Each instance has one HttpClient whose CookieManager keeps the session
 * cookies, so a login carries over to later page requests from the same instance.
 */
package ar.com.brarono.marketsim;

import static org.junit.jupiter.api.Assertions.*;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Jobs 4-8 against the deployed 002_marketsim.war; each test has its own cookies. */
class Program002IT {

    /**
     * Under JUnit's default per-method lifecycle, each test runs on a fresh instance and so starts
     * with an empty cookie jar.
     */
    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    private HttpResponse<String> send(String path, String contentType, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8080/002_marketsim/" + path));
        // A null body sends a GET; otherwise a POST with the given content type.
        if (body != null) {
            request.header("Content-Type", contentType).POST(HttpRequest.BodyPublishers.ofString(body));
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private String command(String userName, String command) throws Exception {
        return send("api/processCommand", "application/json",
                "{\"userName\":\"" + userName + "\",\"commandToProcess\":\"" + command + "\"}").body();
    }

    private String login(String userName, String password) throws Exception {
        // The form body is not URL-encoded, so names and passwords must use only characters that
        // are legal in a form value as written.
        return send("login.jsp", "application/x-www-form-urlencoded", "userName=" + userName + "&password=" + password).body();
    }

    @Test
    void loginThenEngineCommand() throws Exception {
        assertTrue(command("eva", "login eva").contains("User eva logged successfully"));
        assertTrue(command("eva", "CT Joe Rofex(DLR:3,3)").contains("\"code\":4,\"message\":\"Trader Joe: position Rofex(DLR:3,3) recorded\""));
    }

    @Test
    void createUser() throws Exception {
        // The first create succeeds; repeating the name reports "already created"; leaving out
        // -name is rejected.
        assertTrue(command("admin", "createuser -name luis -description Luis -password secret").contains("\"code\":4,\"message\":\"User luis created\""));
        assertTrue(command("admin", "createuser -name luis -description Luis").contains("User luis already created"));
        assertTrue(command("admin", "createuser -description Luis").contains("Command createuser requires -name argument"));
    }

    @Test
    void loginAndPageGuard() throws Exception {
        command("admin", "createuser -name juan -description Juan -password secret");
        command("admin", "createuser -name off -description Off -password secret -enabled false");
        // Before any login, index.jsp answers 500 with invalid.session.timeout.
        HttpResponse<String> page = send("index.jsp", null, null);
        assertEquals(500, page.statusCode());
        assertTrue(page.body().contains("invalid.session.timeout"));
        assertTrue(login("juan", "wrong").contains("operator.login.invalid.password"));
        login("juan", "secret");
        assertTrue(send("index.jsp", null, null).body().startsWith("<!DOCTYPE html>"));
        // A CSRF token the server never issued makes the page fail with 500.
        page = send("index.jsp?CSRFToken=made-up", null, null);
        assertEquals(500, page.statusCode());
        assertTrue(page.body().contains("Invalid CSRF token"));

        // A second instance has its own cookie jar and acts as a separate browser. After
        // submitting the form for the disabled operator "off", index.jsp answers 500 with
        // page.operator.not.enabled.
        Program002IT other = new Program002IT(); // a browser of its own
        other.login("off", "secret");
        page = other.send("index.jsp", null, null);
        assertEquals(500, page.statusCode());
        assertTrue(page.body().contains("page.operator.not.enabled"));
        String cookies = page.headers().allValues("set-cookie").toString();
        // Both cookies must carry at least 20 lowercase hex characters, with JSESSIONID listed
        // before DWRSESSIONID.
        assertTrue(cookies.matches(".*JSESSIONID=[0-9a-f]{20,};.*DWRSESSIONID=[0-9a-f]{20,};.*"), cookies);
    }

    @Test
    void databaseSessionReport() throws Exception {
        command("admin", "createuser -name rosa -description Rosa -password secret");
        login("rosa", "secret");
        String page = send("index.jsp", null, null).body();
        assertTrue(page.contains("Database user: SA</p>"), page);
        // The session line must read SA@ followed by a host-like name of word characters, dots or
        // hyphens.
        assertTrue(page.matches("(?s).*Database session: SA@[\\w.-]+</p>.*"), page);
    }
}
