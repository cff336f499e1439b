package standin.server;

import java.util.Map;

/**
 * One SOAP method of the stand-in server: gets the request's parameters (local name → text) and
 * returns the text of its …Result element (null: no Result element). A throw becomes a SOAP fault.
 */
public interface SoapMethod {
	String answer(Map<String, String> params) throws Exception;
}
