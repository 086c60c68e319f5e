/*
 * Tests the deployed 003 war, whose command endpoint takes the command URL-encoded in the path of
 * a bodiless POST. Also runs Marketsim.main in a child JVM with the native library on
 * java.library.path and compares its whole output.
 */
package ar.com.brarono.marketsim;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Jobs 10 and 11: the deployed 003_marketsim.war, and Marketsim.main with the engine stand-in. */
class Program003IT {

	/**
	 * commandInPath must already be percent-encoded, for example %20 for each space.
	 */
	private String processCommand(String commandInPath) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(
				URI.create("http://localhost:8080/003_marketsim/marketsim/api/processCommand/" + commandInPath))
				.POST(HttpRequest.BodyPublishers.noBody()).build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	@Test
	void commandsReachTheSharedEngine() throws Exception {
		assertTrue(processCommand("CT%20Ann%20Rofex(DLR:3,3)")
				.contains("\"code\":4,\"message\":\"Trader Ann: position Rofex(DLR:3,3) recorded\""));
		// The LS reply must list Ann's position Rofex(DLR:3,3), which the CT command above
		// recorded.
		assertTrue(processCommand("LS").matches("\\{\"code\":4,\"message\":\".*Ann: Rofex\\(DLR:3,3\\).*"));
	}

	@Test
	void mainPrintsJoesPortfolio() throws Exception {
		// The child JVM reuses the test class path. Its stdout must match exactly, including the
		// "\n" line endings; stderr is not read.
		Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=" + Path.of("../stubs/native/target").toAbsolutePath(),
				"-cp", System.getProperty("java.class.path"), "ar.com.brarono.marketsim.Marketsim")
				.start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
		assertEquals("Trader Joe: position Rofex(DLR:3,3) recorded\nRofex(DLR:3,3)\n", output);
	}
}
