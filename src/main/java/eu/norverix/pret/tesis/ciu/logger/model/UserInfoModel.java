package eu.norverix.pret.tesis.ciu.logger.model;

import java.util.Date;

public class UserInfoModel {

	/**
	 * Level codes rise with proficiency, from NO_SPEAK 0 to NATIVE 7. Each code has a short *_TEXT
	 * label and a longer *_DESC label.
	 */
	public static final short NO_SPEAK = 0;
	public static final String NO_SPEAK_TEXT = "None";
	public static final String NO_SPEAK_DESC = "None";
	public static final short A1 = 1;
	public static final String A1_TEXT = "A1";
	public static final String A1_DESC = "Breakthrough or beginner";
	public static final short A2 = 2;
	public static final String A2_TEXT = "A2";
	public static final String A2_DESC = "Waystage or elementary";
	public static final short B1 = 3;
	public static final String B1_TEXT = "B1";
	public static final String B1_DESC = "Threshold or intermediate";
	public static final short B2 = 4;
	public static final String B2_TEXT = "B2";
	public static final String B2_DESC = "Vantage or upper intermediate";
	public static final short C1 = 5;
	public static final String C1_TEXT = "C1";
	public static final String C1_DESC = "Effective Operational Proficiency or advanced";
	public static final short C2 = 6;
	public static final String C2_TEXT = "C2";
	public static final String C2_DESC = "Mastery or proficiency";
	public static final short NATIVE = 7;
	public static final String NATIVE_TEXT = "Native";
	public static final String NATIVE_DESC = "Native speaker";
	/**
	 * MALE and RIGHTHANDED are both 0, so a new instance defaults to them.
	 */
	public static final short MALE = 0;
	public static final short FEMALE = 1;
	public static final short RIGHTHANDED = 0;
	public static final short LEFTHANDED = 1;
	public static final short AMBIDEXTROUS = 2;

	private String id = null;
	/**
	 * Stored exactly as given; nothing here transforms it.
	 */
	private String pass = null;
	/**
	 * The Date reference is kept as passed, not copied, so changes to that object show through.
	 */
	private Date birthday = null;
	private short gender = MALE;
	private short hand = RIGHTHANDED;
	/**
	 * -1 marks height and weigh as not yet set.
	 */
	private short height = -1;
	private short weigh = -1;
	/**
	 * Every language starts as NO_SPEAK, "None".
	 */
	private short englishLevel = NO_SPEAK;
	private short spanishLevel = NO_SPEAK;
	private short portugueseLevel = NO_SPEAK;
	private short germanLevel = NO_SPEAK;
	private short frenchLevel = NO_SPEAK;

	/**
	 * Method that converts a short value into the String description of an
	 * language level.
	 * 
	 * @param levelvalue
	 *            En int value representing the language level.
	 * @return A String with the language level description.
	 */
	public static String parseLanguajeLevelShort(short levelvalue) {
		// Codes outside 0..7 yield "Unknown", not NO_SPEAK_TEXT.
		String value = "Unknown";
		switch (levelvalue) {
		case NO_SPEAK:
			value = NO_SPEAK_TEXT;
			break;
		case A1:
			value = A1_TEXT;
			break;
		case A2:
			value = A2_TEXT;
			break;
		case B1:
			value = B1_TEXT;
			break;
		case B2:
			value = B2_TEXT;
			break;
		case C1:
			value = C1_TEXT;
			break;
		case C2:
			value = C2_TEXT;
			break;
		case NATIVE:
			value = NATIVE_TEXT;
			break;
		}
		return value;
	}

	/**
	 * Method that converts a Stirng value into the short language value.
	 * 
	 * @param levelvalue
	 *            A String value representing the language level.
	 * @return A short value with the language level.
	 */
	public static short parseLanguajeLevelString(String levelvalue) {
		// Any string that is not an exact, case-sensitive *_TEXT label falls back to A1, not
		// NO_SPEAK. A *_DESC string such as "Native speaker" also gives A1; only "None" matches,
		// because NO_SPEAK_TEXT and NO_SPEAK_DESC are the same. A null argument throws
		// NullPointerException at the first equals.
		short value = A1;
		if (levelvalue.equals(NO_SPEAK_TEXT))
			value = NO_SPEAK;
		else if (levelvalue.equals(A1_TEXT))
			value = A1;
		else if (levelvalue.equals(A2_TEXT))
			value = A2;
		else if (levelvalue.equals(B1_TEXT))
			value = B1;
		else if (levelvalue.equals(B2_TEXT))
			value = B2;
		else if (levelvalue.equals(C1_TEXT))
			value = C1;
		else if (levelvalue.equals(C2_TEXT))
			value = C2;
		else if (levelvalue.equals(NATIVE_TEXT))
			value = NATIVE;
		// Round trip: parseLanguajeLevelString(parseLanguajeLevelShort(c)) returns c for every c
		// in 0..7.
		return value;
	}

	/**
	 * Method that converts a short value into the String description of an
	 * language level.
	 * 
	 * @param levelvalue
	 *            En int value representing the language level.
	 * @return A String with the language level description.
	 */
	public static String parseLanguajeDescriptionString(short levelvalue) {
		// Codes outside 0..7 yield "Unknown".
		String value = "Unknown";
		switch (levelvalue) {
		case NO_SPEAK:
			value = NO_SPEAK_DESC;
			break;
		case A1:
			value = A1_DESC;
			break;
		case A2:
			value = A2_DESC;
			break;
		case B1:
			value = B1_DESC;
			break;
		case B2:
			value = B2_DESC;
			break;
		case C1:
			value = C1_DESC;
			break;
		case C2:
			value = C2_DESC;
			break;
		case NATIVE:
			value = NATIVE_DESC;
			break;
		}
		return value;
	}

	/**
	 * Method that converts a short value into the String description of an
	 * gender.
	 * 
	 * @param gendervalue
	 *            En short value representing the genere.
	 * @return A String with the gender description.
	 */
	public static String parseGenderString(short gendervalue) {
		// Unmatched codes yield lowercase "unknown", unlike the capitalised "Unknown" of the
		// language parsers.
		String value = "unknown";
		switch (gendervalue) {
		case MALE:
			value = "Male";
			break;
		case FEMALE:
			value = "Female";
			break;
		}
		return value;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the pass
	 */
	public String getPass() {
		return pass;
	}

	/**
	 * @param pass
	 *            the pass to set
	 */
	public void setPass(String pass) {
		this.pass = pass;
	}

	/**
	 * @return the birthday
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * @param birthday
	 *            the birthday to set
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return the gender
	 */
	public short getGender() {
		return gender;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(short gender) {
		this.gender = gender;
	}

	/**
	 * @return the hand
	 */
	public short getHand() {
		return hand;
	}

	/**
	 * @param hand
	 *            the hand to set
	 */
	public void setHand(short hand) {
		this.hand = hand;
	}

	/**
	 * @return the height
	 */
	public short getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(short height) {
		this.height = height;
	}

	/**
	 * @return the weigh
	 */
	public short getWeigh() {
		return weigh;
	}

	/**
	 * @param weigh
	 *            the weigh to set
	 */
	public void setWeigh(short weigh) {
		this.weigh = weigh;
	}

	/**
	 * @return the englishLevel
	 */
	public short getEnglishLevel() {
		return englishLevel;
	}

	/**
	 * @param englishLevel
	 *            the englishLevel to set
	 */
	public void setEnglishLevel(short englishLevel) {
		this.englishLevel = englishLevel;
	}

	/**
	 * @return the spanishLevel
	 */
	public short getSpanishLevel() {
		return spanishLevel;
	}

	/**
	 * @param spanishLevel
	 *            the spanishLevel to set
	 */
	public void setSpanishLevel(short spanishLevel) {
		this.spanishLevel = spanishLevel;
	}

	/**
	 * @return the portugueseLevel
	 */
	public short getPortugueseLevel() {
		return portugueseLevel;
	}

	/**
	 * @param portugueseLevel
	 *            the portugueseLevel to set
	 */
	public void setPortugueseLevel(short portugueseLevel) {
		this.portugueseLevel = portugueseLevel;
	}

	/**
	 * @return the germanLevel
	 */
	public short getGermanLevel() {
		return germanLevel;
	}

	/**
	 * @param germanLevel
	 *            the germanLevel to set
	 */
	public void setGermanLevel(short germanLevel) {
		this.germanLevel = germanLevel;
	}

	/**
	 * @return the frenchLevel
	 */
	public short getFrenchLevel() {
		return frenchLevel;
	}

	/**
	 * @param frenchLevel
	 *            the frenchLevel to set
	 */
	public void setFrenchLevel(short frenchLevel) {
		this.frenchLevel = frenchLevel;
	}
}
