/*
 * An immutable pair of the HTTP status code and the response body text for one request.
 */
package beldazo.mapper.rest;

public class RestOutput
{
    private final int status;
    private final String body;

    public RestOutput(int status, String body)
    {
        this.status = status;
        this.body = body;
    }

    public int getStatus()
    {
        return status;
    }

    public String getBody()
    {
        return body;
    }
}
