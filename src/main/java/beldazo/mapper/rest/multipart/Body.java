/*
 * Represents one named multipart part whose payload is a file, an input stream, a string or a byte
 * array. Each static getInstance overload picks the nested class that matches its argument type.
 * The caller reads getType to know which payload class getBody returns.
 */
package beldazo.mapper.rest.multipart;

import java.io.File;
import java.io.InputStream;

public interface Body<T>
{
    /**
     * Each nested class sets one of these constants as its type and does not change it.
     */
    enum Type
    {
        STRING,
        FILE,
        INPUT_STREAM,
        BYTE_ARRAY,
    }

    /**
     * Returns the raw Body type, so callers must cast the result of getBody according to getType.
     */
    static Body getInstance(String name, File file)
    {
        return new FileBody(name, file);
    }

    static Body getInstance(String name, InputStream inputStream)
    {
        return new InputStreamBody(name, inputStream);
    }

    static Body getInstance(String name, String string)
    {
        return new StringBody(name, string);
    }

    static Body getInstance(String name, byte[] bytes)
    {
        return new ByteArrayBody(name, bytes);
    }

    /**
     * Returns the same reference that was passed to the constructor; nothing is copied or checked,
     * and a null payload stays null.
     */
    T getBody();

    /**
     * Returns the part name as given to the constructor; it is not validated, so null or duplicate
     * names pass through unchanged.
     */
    String getName();

    Type getType();

    /**
     * Stores only the File reference; the file is neither opened nor checked for existence here.
     */
    class FileBody implements Body<File>
    {
        private Type type = Type.FILE;
        private final String name;
        private final File body;

        @Override
        public Type getType()
        {
            return type;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public File getBody()
        {
            return body;
        }

        public FileBody(String name, File body)
        {
            this.name = name;
            this.body = body;
        }
    }

    /**
     * Keeps the stream without reading it, so whoever reads it decides its position when it is
     * consumed and whether it is closed.
     */
    class InputStreamBody implements Body<InputStream>
    {
        public InputStreamBody(String name, InputStream body)
        {
            this.name = name;
            this.body = body;
        }

        private Type type = Type.INPUT_STREAM;
        private final String name;
        private final InputStream body;

        @Override
        public Type getType()
        {
            return type;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public InputStream getBody()
        {
            return body;
        }
    }

    class StringBody implements Body<String>
    {
        public StringBody(String name, String body)
        {
            this.name = name;
            this.body = body;
        }

        private Type type = Type.STRING;
        private final String name;
        private final String body;

        @Override
        public Type getType()
        {
            return type;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getBody()
        {
            return body;
        }
    }

    /**
     * getBody returns the array passed in, so later changes to that array show through this body.
     */
    class ByteArrayBody implements Body<byte[]>
    {
        public ByteArrayBody(String name, byte[] body)
        {
            this.name = name;
            this.body = body;
        }

        private Type type = Type.BYTE_ARRAY;
        private final String name;
        private final byte[] body;

        @Override
        public Type getType()
        {
            return type;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public byte[] getBody()
        {
            return body;
        }
    }
}
