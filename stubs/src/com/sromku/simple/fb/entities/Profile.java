/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb.entities;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A Facebook profile; a field that was not asked for or is not known is null. */
public class Profile {
	private final Map<String, String> values;

	public Profile(Map<String, String> values) {
		this.values = values;
	}

	public String getId() {
		return values.get("id");
	}

	public String getName() {
		return values.get("name");
	}

	public String getFirstName() {
		return values.get("first_name");
	}

	public String getMiddleName() {
		return values.get("middle_name");
	}

	public String getLastName() {
		return values.get("last_name");
	}

	public String getEmail() {
		return values.get("email");
	}

	public String getGender() {
		return values.get("gender");
	}

	public String getBirthday() {
		return values.get("birthday");
	}

	public String getPicture() {
		return values.get("picture");
	}

	public String getRelationshipStatus() {
		return values.get("relationship_status");
	}

	public String getHometown() {
		return values.get("hometown");
	}

	/**
	 * Always null here, unlike the real Profile.
	 */
	public List<Education> getEducation() {
		return null;
	}

	public List<Language> getLanguages() {
		return null;
	}

	public Location getLocation() {
		return null;
	}

	/** The Graph field names to read. */
	public static class Properties {
		private final Set<String> names;

		private Properties(Set<String> names) {
			this.names = names;
		}

		public Set<String> getNames() {
			return names;
		}

		public static class Builder {
			private final Set<String> names = new HashSet<String>();

			public Builder add(String name) {
				names.add(name);
				return this;
			}

			public Properties build() {
				return new Properties(names);
			}
		}
	}
}
