/*
 * Sends RestInput requests with the JDK HttpClient and turns each response into a RestOutput.
 * Every path goes through callAsync: the single call waits on it, the list call sends inputs one
 * after another, and the batch call joins the list results in batch order. callAsync builds the
 * request, lets publisher choose an empty, string or multipart body and set the multipart header,
 * then passes the builder to the RestAuth before building and sending.
 */
package beldazo.persistence.impl.rest.reader;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CompletableFuture;

import beldazo.mapper.rest.*;
import beldazo.mapper.rest.multipart.Body;
import beldazo.mapper.utils.BatchIterator;
import beldazo.persistence.impl.rest.auth.RestAuth;

public class RestGeneralReader implements RestMapper
{
    /**
     * One client is shared by every call made through this reader.
     */
    private final HttpClient client = HttpClient.newHttpClient();
    private final RestAuth auth;

    public RestGeneralReader(RestAuth auth)
    {
        this.auth = auth;
    }

    @Override
    public RestOutput call(RestInput input)
    {
        // join rethrows a failed send as a CompletionException.
        return callAsync(input).join();
    }

    @Override
    public List<RestOutput> call(List<RestInput> inputs)
    {
        // Each input is sent and awaited before the next starts, so outputs keep the input order.
        return inputs.stream().map(this::call).toList();
    }

    @Override
    public List<RestOutput> call(BatchIterator<RestInput> iterator)
    {
        List<RestOutput> outputs = new ArrayList<>();
        iterator.forEachRemaining(batch -> outputs.addAll(call(batch)));
        return outputs;
    }

    @Override
    public CompletableFuture<RestOutput> callAsync(RestInput input)
    {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(input.getUrl()));
        try
        {
            // publisher runs before the builder is built and may add a Content-Type header to this
            // same builder.
            request.method(input.getMethod(), publisher(input, request));
        }
        catch (IOException e)
        {
            // An unreadable file or stream part surfaces as a failed future rather than a thrown
            // exception.
            return CompletableFuture.failedFuture(e);
        }
        // Auth runs after the body and headers are set, so it sees the complete builder and can
        // change it before build.
        auth.authorize(new RestInstruction(request));
        return client.sendAsync(request.build(), BodyHandlers.ofString())
            .thenApply(response -> new RestOutput(response.statusCode(), response.body()));
    }

    private static HttpRequest.BodyPublisher publisher(RestInput input, HttpRequest.Builder request) throws IOException
    {
        if (input.getParts().isEmpty())
        {
            return input.getBody() == null ? BodyPublishers.noBody() : BodyPublishers.ofString(input.getBody());
        }
        // A random UUID is the boundary, so each multipart request gets its own delimiter.
        String boundary = UUID.randomUUID().toString();
        request.header("Content-Type", "multipart/form-data; boundary=" + boundary);
        List<byte[]> bytes = new ArrayList<>();
        for (Body part : input.getParts())
        {
            bytes.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getName() + "\"\r\n\r\n")
                .getBytes(UTF_8));
            // Each part is read fully into memory, and the cast must match the declared part type.
            bytes.add(switch (part.getType())
            {
                case STRING -> ((String) part.getBody()).getBytes(UTF_8);
                case FILE -> Files.readAllBytes(((File) part.getBody()).toPath());
                case INPUT_STREAM -> ((InputStream) part.getBody()).readAllBytes();
                case BYTE_ARRAY -> (byte[]) part.getBody();
            });
            bytes.add("\r\n".getBytes(UTF_8));
        }
        // The closing delimiter adds two dashes, so a single part s=text ends up as --B, its
        // header, a blank line, text and then --B--.
        bytes.add(("--" + boundary + "--\r\n").getBytes(UTF_8));
        return BodyPublishers.ofByteArrays(bytes);
    }

    /**
     * Wraps the request builder handed to RestAuth.authorize so the auth code can add headers to
     * it.
     */
    public static class RestInstruction
    {
        private final HttpRequest.Builder request;

        public RestInstruction(HttpRequest.Builder request)
        {
            this.request = request;
        }

        public HttpRequest.Builder getRequest()
        {
            return request;
        }
    }
}
