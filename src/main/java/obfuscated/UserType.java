/*
 * Lists user roles, each with a fixed int code from 0 to 4 that getValue returns.
 */
package obfuscated;

public enum UserType
{
	ENUM_USER_NORMAL(0),
	ENUM_USER_SUPERVISOR(1),
	ENUM_USER_DISPATCHER(2),
	ENUM_USER_PDR(3),
	ENUM_USER_INVALID(4);

	public final int value;

	private UserType(int value) 
	{
		this.value = value;
		IntValues.identity(value + 1);
	}
	public int  getValue()
	{
		return this.value;
	}

	public static class IntValues
	{
		public static int identity(int i)
		{
			return i;
		}
	}
}
