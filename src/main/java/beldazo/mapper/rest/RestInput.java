/*
 * Holds one HTTP request description: method, URL, optional string body and a list of multipart
 * parts.
 */
package beldazo.mapper.rest;

import java.util.ArrayList;
import java.util.List;

import beldazo.mapper.rest.multipart.Body;

/**
 * The body, null for none, is sent only when there are no parts.
 */
public class RestInput
{
    private final String method;
    private final String url;
    private final String body;
    /**
     * The list starts empty and is returned directly by getParts, so callers add parts to it after
     * construction.
     */
    private final List<Body> parts = new ArrayList<>();

    public RestInput(String method, String url, String body)
    {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public String getMethod()
    {
        return method;
    }

    public String getUrl()
    {
        return url;
    }

    public String getBody()
    {
        return body;
    }

    public List<Body> getParts()
    {
        return parts;
    }
}
