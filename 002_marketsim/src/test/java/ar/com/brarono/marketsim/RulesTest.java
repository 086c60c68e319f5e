/*
 * Unit tests of HomeManager initialization, forced session refresh, one-use tokens in
 * AntiCSRFTokenManager, concurrent use of the shared no-session CSRF manager, and case-insensitive
 * parsing of SessionRequirement.
 */
package ar.com.brarono.marketsim;

import static org.junit.jupiter.api.Assertions.*;

import ar.com.brarono.marketsim.csrf.AntiCSRFTokenManager;
import ar.com.brarono.marketsim.exception.NotInitializedException;
import ar.com.brarono.marketsim.session.APPSession;
import ar.com.brarono.marketsim.session.APPSession.SessionRequirement;
import ar.com.brarono.marketsim.session.APPSessionManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void homeManagerMustBeInitializedAndReinitializesToANewInstance() {
        assertThrows(NotInitializedException.class, HomeManager::getInstance);
        assertThrows(NotInitializedException.class, HomeManager::reinitialize);
        HomeManager first = HomeManager.initialize(new HomeManager());
        assertSame(first, HomeManager.getInstance());
        HomeManager second = HomeManager.reinitialize();
        assertNotSame(first, second);
        assertSame(second, HomeManager.getInstance());
    }

    @Test
    void forceRefreshMarksSessionsUntilGetFromRestamps() {
        APPSession appSession = new APPSession(null, null);
        // Stamps the session first, so the refresh flag starts out false before forceRefresh sets
        // it.
        appSession.updateRefreshSerialNumber();
        assertFalse(appSession.isRefreshNeeded());
        APPSessionManager.forceRefresh();
        assertTrue(appSession.isRefreshNeeded());
        HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpSession.class}, (proxy, method, args) -> appSession);
        assertSame(appSession, APPSession.getFrom(httpSession));
        assertFalse(appSession.isRefreshNeeded());
    }

    @Test
    void csrfTokensAreConsumedAndReplaced() {
        // validateToken consumes the token: it stops being valid and getToken hands out a
        // different one. Reusing the consumed token, or checking one never issued, throws
        // SecurityException.
        AntiCSRFTokenManager manager = new AntiCSRFTokenManager(1);
        String token = manager.getToken();
        manager.validateToken(token);
        assertFalse(manager.isValidToken(token));
        assertNotEquals(token, manager.getToken());
        assertThrows(SecurityException.class, () -> manager.validateToken(token));
        assertThrows(SecurityException.class, () -> manager.checkToken("made-up"));
        // A manager built with 0 accepts an unissued token without throwing.
        new AntiCSRFTokenManager(0).validateToken("made-up");
    }

    @Test
    void sharedCsrfManagerServesConcurrentRequests() throws Exception {
        // Four threads each run 2000 rounds of add, validate and get on the same manager. Any
        // exception in a thread surfaces from run.get as an ExecutionException and fails the test.
        AntiCSRFTokenManager manager = APPSession.getAntiCSRFTokenManagerNoSession();
        ExecutorService requests = Executors.newFixedThreadPool(4);
        List<Future<?>> runs = new ArrayList<>();
        for (int n = 0; n < 4; n++) {
            // Each thread adds its own string, so threads validate distinct tokens.
            String issued = "request" + n;
            runs.add(requests.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    manager.addToken(issued);
                    manager.validateToken(issued);
                    manager.getToken();
                }
                return null;
            }));
        }
        for (Future<?> run : runs) {
            run.get();
        }
        requests.shutdown();
    }

    @Test
    void sessionRequirementParsesIgnoringCase() {
        // Case is ignored, so "True", "FALSE" and "requiresNew" all parse. Unknown text and null
        // both yield null.
        assertEquals(SessionRequirement.TRUE, SessionRequirement.parseString("True"));
        assertEquals(SessionRequirement.FALSE, SessionRequirement.parseString("FALSE"));
        assertEquals(SessionRequirement.REQUIRESNEW, SessionRequirement.parseString("requiresNew"));
        assertNull(SessionRequirement.parseString("yes"));
        assertNull(SessionRequirement.parseString(null));
    }
}
