/*
 * Gives REST resources JSON conversion through Jackson. serialize writes any object to a JSON
 * string, and deserialize reads a JSON string into the given class. Each call builds its own
 * ObjectMapper, and Jackson exceptions propagate to the caller.
 */
package com.belvozo.jira.exporter.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class AbstractRest 
{
    public String serialize(Object data) throws Exception
    {
        ObjectMapper objectMapper = new ObjectMapper();

        return objectMapper.writeValueAsString(data);
    }

    public Object deserialize(String json, Class objClass) throws Exception
    {
        ObjectMapper objectMapper = new ObjectMapper();

        return objectMapper.readValue(json, objClass);
    }
}
