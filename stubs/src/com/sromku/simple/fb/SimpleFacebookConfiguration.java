/*
 * Stand-in for the Simple Facebook library (com.sromku.simple.fb), which no registry serves; written
 * from this app's calls only. A sign-in service: see SimpleFacebook.
 */
package com.sromku.simple.fb;

import java.util.ArrayList;
import java.util.List;

/** The Facebook app id and the permissions that sign-in asks for; the namespace is not used. */
public class SimpleFacebookConfiguration {
	private final String appId;
	private final Permission[] permissions;

	private SimpleFacebookConfiguration(Builder builder) {
		this.appId = builder.appId;
		this.permissions = builder.permissions;
	}

	public String getAppId() {
		return appId;
	}

	/** The permissions' Graph names. */
	public List<String> getPermissionValues() {
		List<String> values = new ArrayList<String>();
		for (Permission permission : permissions) {
			values.add(permission.getValue());
		}
		return values;
	}

	public static class Builder {
		private String appId;
		private Permission[] permissions = new Permission[0];

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		/**
		 * Ignores the namespace, which the real builder keeps.
		 */
		public Builder setNamespace(String namespace) {
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
