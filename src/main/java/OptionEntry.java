/**
 * Holds an option's id, title, description and type, defaulting to empty strings and type -1.
 * setValues overwrites all four fields, so one entry can be refilled in place.
 */
public class OptionEntry {
	public String id = "";
	public String title = "";
	public String description = "";
	public int type = -1;

	public OptionEntry() {
		
	}

	public OptionEntry(String id, String title, String description, int type) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.type = type;
	}

	public void setValues(String id, String title, String description, int type) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.type = type;
		
	}
}
