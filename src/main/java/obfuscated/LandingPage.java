package obfuscated;

/**
 * The page the web UI opens on when a key slot's action is "landing page"; the value is the
 * slot's uri (1 history, 2 contacts, 3 groups, 4 favourite contacts, 5 favourite groups, 6 map).
 */
public enum LandingPage {
	ENUM_LANDINGPAGE_HISTORY(0x1),
	ENUM_LANDINGPAGE_CONTACT(0x2),
	ENUM_LANDINGPAGE_GROUP(0x3),
	ENUM_LANDINGPAGE_FAV_CNT(0x4),
	ENUM_LANDINGPAGE_FAV_GRP(0x5),
	ENUM_LANDINGPAGE_MAP(0x6);

	public int value;
	private LandingPage(int value){
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}

}
