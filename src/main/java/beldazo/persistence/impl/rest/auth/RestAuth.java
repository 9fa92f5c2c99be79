/*
 * Applies authorization to a RestGeneralReader instruction and returns nothing.
 */
package beldazo.persistence.impl.rest.auth;

import beldazo.persistence.impl.rest.reader.RestGeneralReader;

public interface RestAuth
{
    void authorize(RestGeneralReader.RestInstruction instruction);
}
