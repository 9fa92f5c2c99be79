/*
 * Declares ways to map REST inputs to outputs: one at a time, as a list, from a batch iterator, or
 * asynchronously.
 */
package beldazo.mapper.rest;

import java.util.List;
import java.util.concurrent.Future;

import beldazo.mapper.utils.BatchIterator;

public interface RestMapper
{
    RestOutput call(RestInput input);

    List<RestOutput> call(List<RestInput> inputs);

    List<RestOutput> call(BatchIterator<RestInput> iterator);

    Future<RestOutput> callAsync(RestInput input);
}
