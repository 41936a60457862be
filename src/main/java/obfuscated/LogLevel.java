package obfuscated;

public enum LogLevel {
	// Most significant logging levels are given the highest value.
	NO_LOGS (0), 
	LOG_LEVEL_VERBOSE (1),
	LOG_LEVEL_INFO (2),
	LOG_LEVEL_DEBUG (3),
	LOG_LEVEL_WARN (4),
	LOG_LEVEL_ERROR (5);

	/**
	 * Numeric rank; NO_LOGS is 0, below every real level.
	 */
	public int level;

	LogLevel(int level) {
		this.level = level;
	}
	
	public int getLevel()
	{
		return level;
	}
}
