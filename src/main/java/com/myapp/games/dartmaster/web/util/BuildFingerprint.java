/*
 * Exposes build-time project and environment values, each fixed as a constant in a table, together
 * with the current JVM's values for the subset of keys that are also system properties. A static
 * initializer walks the table once at class load and fills every public list and map, then wraps
 * each one as unmodifiable. Settings pair a key with its description and value. Lists and maps
 * keep the table's order.
 */
package com.myapp.games.dartmaster.web.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility class offering build-generated environmental data.
 */
public final class BuildFingerprint {

	/**
	 * All of these are assigned only in the static initializer below; the build lists hold every
	 * table row, and the runtime lists hold only rows whose key is in runtimeProperties.
	 */
	public static final List<Setting>
			BUILD_SETTINGS_LIST,
			RUNTIME_SETTINGS_LIST;

	public static final List<String>
			BUILD_SETTINGS_KEYS,
			RUNTIME_SETTINGS_KEYS;

	public static final Map<String, String>
			BUILD_VALUE_MAP,
			RUNTIME_VALUE_MAP,
			KEY_DESCRIPTION_MAP;

	public static final String
			PROJECT_NAME = "project.name",
			PROJECT_GROUP_ID = "project.groupId",
			PROJECT_VERSION = "project.version",
			PROJECT_ARTIFACT_ID = "project.artifactId",
			BUILD_TIMESTAMP = "build.timestamp",
			BUILD_UNIXTIME = "build.timestamp.unix",
			BUILD_GIT_REVISION = "build.git.revision",
			BUILD_GIT_BRANCH = "build.git.branch",
			USER_NAME = "user.name",
			USER_DIR = "user.dir",
			OS_NAME = "os.name",
			OS_ARCH = "os.arch",
			OS_VERSION = "os.version",
			JAVA_SPEC_VERSION = "java.specification.version",
			JAVA_VERSION = "java.version",
			JAVA_CLASS_VERSION = "java.class.version",
			JAVA_HOME = "java.home",
			JAVA_VM_NAME = "java.vm.name",
			JAVA_VM_VENDOR = "java.vm.vendor",
			JAVA_VM_VERSION = "java.vm.version";

	static {
		/* Provide build fingerprint and environmental data.
		 * Values fetched from the system at build time are all indicated.
		 * Build tool data is only available at build time.
		 * Runtime data is fetched from System properties at runtime and indicated as such.
		 */

		final String TIMESTAMP = "1747163736770";
		// The readable build time is computed in the running JVM's default zone, so it can differ
		// between servers while BUILD_UNIXTIME stays the same; if TIMESTAMP is not a number, it is
		// null.
		final String FORMATTED_TIME = formatTimestamp(TIMESTAMP);

		// Each row is {key, description, build value}; row order becomes the order of
		// BUILD_SETTINGS_LIST, BUILD_SETTINGS_KEYS and the maps.
		final String[][] staticProperties = {
				{PROJECT_NAME, "Maven project name", "Dartmaster Wicket Web Application"},
				{PROJECT_GROUP_ID, "Maven project groupId", "com.myapp.games"},
				{PROJECT_VERSION, "Maven project version", "2024.2.0"},
				{PROJECT_ARTIFACT_ID, "Maven project artifactId", "dartmaster-web"},
				{BUILD_GIT_REVISION, "Git revision hash", "673f066b72bfa60c6f75c3e4c8c7ac6c9e701c37"},
				{BUILD_GIT_BRANCH, "Git branch name", "release/2024.2.0"},
				{BUILD_TIMESTAMP, "Build local time", FORMATTED_TIME},
				{BUILD_UNIXTIME, "Build local time (unix millis)", TIMESTAMP},
				{USER_NAME, "User's account name", "maven"},
				{USER_DIR, "User's current working directory", "/home/maven/w/dartmaster"},
				{OS_NAME, "Operating system name", "Linux"},
				{OS_ARCH, "Operating system architecture", "amd64"},
				{OS_VERSION, "Operating system version", "6.1.0-34-cloud-amd64"},
				{JAVA_SPEC_VERSION, "JRE specification version", "1.8"},
				{JAVA_VERSION, "JRE version", "1.8.0_441"},
				{JAVA_CLASS_VERSION, "Java class format version number", "52.0"},
				{JAVA_HOME, "Java installation directory", "/opt/java/oracle/jdk1.8.0_441/jre"},
				{JAVA_VM_NAME, "JVM implementation name", "Java HotSpot(TM) 64-Bit Server VM"},
				{JAVA_VM_VENDOR, "JVM vendor", "Oracle Corporation"},
				{JAVA_VM_VERSION, "JVM implementation version", "25.441-b07"}
		};

		// Keys also read back from System properties at class load; a key here but absent from the
		// table above gets no runtime entry.
		final List<String> runtimeProperties = Collections.unmodifiableList(Arrays.asList(
				USER_NAME,
				USER_DIR,
				OS_NAME,
				OS_ARCH,
				OS_VERSION,
				JAVA_SPEC_VERSION,
				JAVA_VERSION,
				JAVA_CLASS_VERSION,
				JAVA_HOME,
				JAVA_VM_NAME,
				JAVA_VM_VENDOR,
				JAVA_VM_VERSION
		));

		List<Setting> settingsList = new ArrayList<>();
		List<Setting> runtimeSettingsList = new ArrayList<>();
		Map<String, String> valueMap = new LinkedHashMap<>();
		Map<String, String> descriptionMap = new LinkedHashMap<>();
		List<String> keyList = new ArrayList<>();
		Map<String, String> runtimeProps = new LinkedHashMap<>();

		String key, description, valueDuringBuild;

		// Every row goes into the build structures; a duplicate key would add a second Setting but
		// overwrite the earlier map value.
		for (String[] property : staticProperties) {
			key = property[0];
			description = property[1];
			valueDuringBuild = property[2];

			Setting setting = new Setting(key, description, valueDuringBuild);
			settingsList.add(setting);

			valueMap.put(key, valueDuringBuild);
			descriptionMap.put(key, description);
			keyList.add(key);

			// For runtime keys the value comes from the running JVM, so RUNTIME_VALUE_MAP and the
			// runtime settings can hold null when a property is unset. Values are read once and do
			// not follow later System.setProperty calls.
			if (runtimeProperties.contains(key)) {
				String sysProp = System.getProperty(key);
				runtimeProps.put(key, sysProp);

				Setting runtimeSetting = new Setting(key, description, sysProp);
				runtimeSettingsList.add(runtimeSetting);
			}
		}

		// immutable
		BUILD_SETTINGS_LIST = Collections.unmodifiableList(settingsList);
		RUNTIME_SETTINGS_LIST = Collections.unmodifiableList(runtimeSettingsList);
		BUILD_SETTINGS_KEYS = Collections.unmodifiableList(keyList);
		// Reuses the list built above, which is already unmodifiable and in its own order rather
		// than table order.
		RUNTIME_SETTINGS_KEYS = runtimeProperties;
		BUILD_VALUE_MAP = Collections.unmodifiableMap(valueMap);
		RUNTIME_VALUE_MAP = Collections.unmodifiableMap(runtimeProps);
		KEY_DESCRIPTION_MAP = Collections.unmodifiableMap(descriptionMap);
	}

	/**
	 * Immutable key, description and value triple, created only by the static initializer because
	 * the constructor is private.
	 */
	public static final class Setting {
		private final String key;
		private final String valueDuringBuild;
		private final String description;

		private Setting(String key, String description, String valueDuringBuild) {
			this.key = key;
			this.valueDuringBuild = valueDuringBuild;
			this.description = description;
		}

		public String getKey() {
			return this.key;
		}

		public String getValueDuringBuild() {
			return this.valueDuringBuild;
		}

		public String getDescription() {
			return this.description;
		}
	}

	/**
	 * Format the timestamp. Uses default time-zone.
	 */
	private static String formatTimestamp(String time) {
		// Null is returned when the text is not a parsable long.
		String formattedTimestamp = null;
		try {
			long millis = Long.parseLong(time);
			// Converts epoch milliseconds to wall-clock time in the default zone, so the result
			// depends on the JVM's zone setting.
			LocalDateTime date = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), TimeZone.getDefault().toZoneId());
			// Prints date, a space, then ISO local time; seconds always print, and a fraction only
			// when nonzero, so whole seconds end at ":ss" and 500 ms ends in ".5".
			DateTimeFormatter formatter = new DateTimeFormatterBuilder().parseCaseInsensitive()
					.append(DateTimeFormatter.ISO_LOCAL_DATE)
					.appendLiteral(' ')
					.append(DateTimeFormatter.ISO_LOCAL_TIME)
					.toFormatter();
			formattedTimestamp = formatter.format(date);
		}
		catch (NumberFormatException e) {
			// ignore, stays null
		}
		return formattedTimestamp;
	}
}
