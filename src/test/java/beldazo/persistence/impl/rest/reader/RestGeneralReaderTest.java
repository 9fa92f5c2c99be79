/*
 * Checks RestGeneralReader against a local JDK HttpServer that echoes the method, the
 * Authorization and Content-Type headers, and then the raw request body. Three inputs go through a
 * BatchIterator of size 2, covering no body, all four multipart part kinds and a plain string
 * body. The random boundary is masked before the responses are compared. The test then adds a part
 * for an absent file and expects callAsync to return a future that has already failed.
 */
package beldazo.persistence.impl.rest.reader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import beldazo.mapper.rest.RestInput;
import beldazo.mapper.rest.multipart.Body;
import beldazo.mapper.utils.BatchIterator;

public class RestGeneralReaderTest
{
    private static String part(String name, String content)
    {
        // Builds the expected text of one part, with the boundary already masked to B.
        return "--B\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + content + "\r\n";
    }

    @Test
    public void callsBatchesInOrderWithAuthAndParts() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange ->
        {
            var headers = exchange.getRequestHeaders();
            // A length of 0 selects chunked output, so the echo can be written without knowing its
            // size first.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write((exchange.getRequestMethod() + " " + headers.getFirst("Authorization")
                + " " + headers.getFirst("Content-Type") + " ").getBytes(UTF_8));
            exchange.getRequestBody().transferTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        RestGeneralReader reader = new RestGeneralReader(
            instruction -> instruction.getRequest().header("Authorization", "Bearer t"));
        File file = new File("pom.xml");
        RestInput withParts = new RestInput("POST", url, null);
        withParts.getParts().addAll(List.of(Body.getInstance("s", "text"), Body.getInstance("f", file),
            Body.getInstance("i", new ByteArrayInputStream("stream".getBytes(UTF_8))),
            Body.getInstance("b", "bytes".getBytes(UTF_8))));
        List<RestInput> inputs = List.of(new RestInput("GET", url, null), withParts, new RestInput("PUT", url, "text"));

        // GET and PUT carry no multipart header, so the server echoes null for Content-Type.
        assertEquals(List.of("GET Bearer t null ",
            "POST Bearer t multipart/form-data; boundary=B " + part("s", "text") + part("f", Files.readString(file.toPath()))
                + part("i", "stream") + part("b", "bytes") + "--B--\r\n",
            "PUT Bearer t null text"),
            reader.call(new BatchIterator<>(inputs.iterator(), 2)).stream()
                .map(output -> output.getBody().replaceAll("[0-9a-f]{8}-[0-9a-f-]{27}", "B")).toList());

        withParts.getParts().add(Body.getInstance("f", new File("missing")));
        // Reading the missing file throws an IOException inside publisher, so the future has
        // failed before any request is sent.
        assertTrue(reader.callAsync(withParts).isCompletedExceptionally());
        server.stop(0);
    }
}
