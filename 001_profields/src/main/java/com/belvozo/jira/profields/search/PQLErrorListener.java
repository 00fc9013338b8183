package com.belvozo.jira.profields.search;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.apache.log4j.Logger;

/**
 * Records whether the parser reported a syntax error; one instance per parse.
 */
public class PQLErrorListener extends BaseErrorListener {
    private static final Logger LOGGER = Logger.getLogger(PQLErrorListener.class);

    /**
     * Starts true and only ever turns false. Reusing an instance across parses would carry an
     * earlier error into the next result.
     */
    private boolean valid = true;

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
                            String msg, RecognitionException e) {
        LOGGER.debug("PQL syntax error at " + line + ":" + charPositionInLine + " " + msg);
        valid = false;
    }

    /**
     * @return false once any syntax error has been reported
     */
    public boolean isValid() {
        return valid;
    }
}
