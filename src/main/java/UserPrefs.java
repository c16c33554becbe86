/*
 * Keeps each user setting (GUID, name, phone, password, connection type, country, SMS flag) in its
 * own record store holding a single record. Every save method deletes the store, recreates it and
 * adds one record, so the getters can always read record 1. Getters never throw: on any failure
 * they print the exception, close the store with close, and return a default. The defaults differ:
 * "" for GUID and connection type, " " for name, phone and password, and 0 for country index and
 * the SMS flag.
 */
import javax.microedition.rms.RecordStore;

public class UserPrefs {

	public static boolean hasGuid() {
		// A missing store makes getGuid return "", so hasGuid is false until a GUID has been
		// saved.
		if (getGuid().length() > 0)
			return true;
		else
			return false;
	}

	public static String getGuid() {
		String guid = "";
		
		RecordStore recStore = null;

		try {
			// Passing false opens the store without creating it, so a store that was never saved
			// throws and falls through to the default.
			recStore = RecordStore.openRecordStore("MafiaUserGUID", false);
			byte[] data = recStore.getRecord(1);
			guid = new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return guid;
	}

	public static void saveGuid(String guid) {
		RecordStore recStore = null;
		
		// Unlike the other save methods, a failure here is swallowed without printing anything.
		try {
			byte[] data = guid.getBytes("UTF-8");
			
			// Deleting the whole store first restarts record ids, so the new record becomes id 1;
			// a missing store is ignored.
			deleteGuid();

			recStore = RecordStore.openRecordStore("MafiaUserGUID", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
		}
	}
	
	public static void deleteGuid() {
		try {
			RecordStore.deleteRecordStore("MafiaUserGUID");
		} catch (Exception e) {}
	}

	public static String getName() {
		// The default is a single space, not an empty string, so a caller checking length sees 1
		// when no name is stored.
		String name = " ";
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaUserName", false);
			byte[] data = recStore.getRecord(1);
			name = new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return name;
	}

	public static void saveName(String userName) {
		RecordStore recStore = null;

		try {
			byte[] data = userName.getBytes("UTF-8");
			
			deleteName();

			recStore = RecordStore.openRecordStore("MafiaUserName", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}
	
	public static void deleteName() {
		try {
			RecordStore.deleteRecordStore("MafiaUserName");
		} catch (Exception e) {}
	}

	public static String getPhone() {
		String phone = " ";
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaUserPhone", false);
			byte[] data = recStore.getRecord(1);
			// A record saved empty holds no data, and getRecord gives null for it.
			phone = data == null ? "" : new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return phone;
	}

	public static void savePhone(String userPhone) {

		RecordStore recStore = null;

		try {
			byte[] data = userPhone.getBytes("UTF-8");
			
			deletePhone();

			recStore = RecordStore.openRecordStore("MafiaUserPhone", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}
	
	public static void deletePhone() {
		try {
			RecordStore.deleteRecordStore("MafiaUserPhone");
		} catch (Exception e) {}
	}

	public static String getPassword() {
		String password = " ";
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaUserPassword", false);
			byte[] data = recStore.getRecord(1);
			// Like getPhone, a password saved as an empty string comes back as "".
			password = data == null ? "" : new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return password;
	}

	public static void savePassword(String userPassword) {
		RecordStore recStore = null;

		try {
			byte[] data = userPassword.getBytes("UTF-8");
			
			deletePassword();

			recStore = RecordStore.openRecordStore("MafiaUserPassword", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}
	
	public static void deletePassword() {
		try {
			RecordStore.deleteRecordStore("MafiaUserPassword");
		} catch (Exception e) {}
	}

	public static String getConnectionType() {
		String connectionType = "";
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaConnectionType", false);
			byte[] data = recStore.getRecord(1);
			connectionType = new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return connectionType;
	}

	private static void deleteConnectionType() {
		try {
			RecordStore.deleteRecordStore("MafiaConnectionType");
		} catch (Exception e) {}

	}
	
	public static void saveConnectionType(String connectionType) {
		RecordStore recStore = null;

		try {
			byte[] data = connectionType.getBytes("UTF-8");
			
			deleteConnectionType();

			recStore = RecordStore.openRecordStore("MafiaConnectionType", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}

	public static int getCountryIndex() {
		int countryIndex = 0;
		String countryName = "";
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaUserCountry", false);
			byte[] data = recStore.getRecord(1);
			countryName = new String(data, 0, data.length, "UTF-8");
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		// Finds the stored name in AppConfig.countries and returns its position. An empty or
		// unknown name gives 0. Setting i to 100 ends the loop, provided the array has at most 101
		// entries.
		for (int i = 0; i < AppConfig.countries.length; i++) {
			if (countryName.length() > 0) {
				if (countryName.equals(AppConfig.countries[i])) {
					countryIndex = i;
					i = 100;
				}
			} else {
				countryIndex = 0;
				i = 100;
			}
		}

		return countryIndex;
	}

	public static void saveCountry(String countryName) {
		RecordStore recStore = null;

		// Records the matching country index in AppConfig.countryIndex; an empty name leaves it
		// unchanged.
		for (int i = 0; i < AppConfig.countries.length; i++) {
			if (countryName.length() > 0) {
				if (countryName.equals(AppConfig.countries[i])) {
					// AppConfig.countryIndex is updated before the store is written, so it stays
					// changed even if saving fails.
					AppConfig.countryIndex = i;
					i = 100;
				}
			} else {
				i = 100;
			}
		}

		try {
			byte[] data = countryName.getBytes("UTF-8");
			
			deleteCountry();

			recStore = RecordStore.openRecordStore("MafiaUserCountry", true);
			recStore.addRecord(data, 0, data.length);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}

	public static void deleteCountry() {
		try {
			RecordStore.deleteRecordStore("MafiaUserCountry");
		} catch (Exception e) {}
	}

	public static int getAllowSms() {
		int allowSms = 0;
		RecordStore recStore = null;

		try {
			recStore = RecordStore.openRecordStore("MafiaUserAllowSMS", false);
			byte[] data = recStore.getRecord(1);
			// The byte is read back signed, so a saved 200 returns -56.
			allowSms = data[0];
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
			close(recStore);
		}

		return allowSms;
	}

	public static void saveAllowSms(int allowSms) {
		RecordStore recStore = null;

		try {
			byte[] data = new byte[2];
			// byteValue keeps only the low 8 bits, so 1 stays 1 but 256 is stored as 0.
			data[0] = new Integer(allowSms).byteValue();
			data[1] = 0;
			
			deleteAllowSms();

			recStore = RecordStore.openRecordStore("MafiaUserAllowSMS", true);
			// Only the first byte is written, so the record is one byte long even though two were
			// allocated.
			recStore.addRecord(data, 0, 1);
			recStore.closeRecordStore();
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}

	public static void deleteAllowSms() {
		try {
			RecordStore.deleteRecordStore("MafiaUserAllowSMS");
		} catch (Exception e) {}
	}

	// closes a store left open when reading its record failed
	private static void close(RecordStore recStore) {
		try {
			// recStore is still null when opening the store was the step that failed.
			if (recStore != null)
				recStore.closeRecordStore();
		} catch (Exception e) {}
	}
}
