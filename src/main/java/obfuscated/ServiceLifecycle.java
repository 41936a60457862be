package obfuscated;

/**
 * Implementations signal a failed init by throwing ServiceInitException. destroy releases what was
 * acquired.
 */
public interface ServiceLifecycle {

	/**
	 * Initializes with the given configuration.
	 * 
	 * @param config
	 *            the configuration to read properties from
	 * @throws ServiceInitException
	 *             if initialization fails
	 */
	void init(ServiceConfig config) throws ServiceInitException;

	/**
	 * All resources acquired so far should be released
	 * 
	 */
	void destroy();
}
