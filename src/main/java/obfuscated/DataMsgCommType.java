package obfuscated;

/**
 * Types of communications supported.
 */
public enum DataMsgCommType {

    /** Invalid value */
    DATA_MSG_COMM_INVALID,
    /** 1 on 1 communication */
    DATA_MSG_COMM_ONE_TO_ONE,
    /** 1 initiated to pre arranged group communication */
    DATA_MSG_COMM_PRE_ARRANGED_GROUP,
    /** 1 initiated to Ad-hoc group communication */
    DATA_MSG_COMM_ADHOC_GROUP,
	/** for checks */
    DATA_MSG_COMM_MAX;

    /** IdGenerator to have enumerations with ids. */
    public static class IdGenerator {
        /** Counter shared by all enum constants. */
        public static int counter = 0;

        /**
         * Returns the current id and increments the counter.
         *
         * @return next id.
         */
        public static int nextId() {
            // Post-increment, so the first call returns 0.
            return counter++;
        }
    };

    /** Every constant advances the id counter. */
    DataMsgCommType() {
        // Called once per constant in declaration order, so after class initialisation the counter
        // equals the constant count, 5. The returned ids are discarded.
        IdGenerator.nextId();
    }
}
