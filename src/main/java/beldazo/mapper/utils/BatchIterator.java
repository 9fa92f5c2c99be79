/*
 * Groups the items of a source iterator into lists of up to batchSize, pulling items only when
 * next is called.
 */
package beldazo.mapper.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchIterator<T> implements Iterator<List<T>>
{
    private final Iterator<T> source;
    private final int batchSize;

    public BatchIterator(Iterator<T> source, int batchSize)
    {
        this.source = source;
        this.batchSize = batchSize;
    }

    @Override
    public boolean hasNext()
    {
        return source.hasNext();
    }

    @Override
    public List<T> next()
    {
        List<T> batch = new ArrayList<>();
        // Stops at batchSize items or when the source runs out, so five items with size 2 give
        // batches of 2, 2 and 1.
        while (batch.size() < batchSize && source.hasNext())
        {
            batch.add(source.next());
        }
        return batch;
    }
}
