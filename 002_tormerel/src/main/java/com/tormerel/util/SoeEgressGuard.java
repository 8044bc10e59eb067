package com.tormerel.util;

import com.esri.arcgis.server.json.JSONArray;
import com.esri.arcgis.server.json.JSONObject;
import com.tormerel.handler.IContext;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SSRF protection for ArcGIS Server administrator endpoints.
 * <p>
 * an endpoint is permissible, if it is either
 * <ul>
 * <li>a known URL of the ArcGIS Server site, read from the locally reachable ArcGIS Server configuration store (machines, web adaptors, system properties)</li>
 * <li>or, the local machine with instance path /arcgis and port 6080 (http) or 6443 (https)</li>
 * </ul>
 */
public class SoeEgressGuard {
	public static final String REJECTED_MESSAGE = "the requested ArcGIS Server administrator endpoint is not permitted";

	static final int LOCAL_HTTP_PORT = 6080;
	static final int LOCAL_HTTPS_PORT = 6443;
	static final String LOCAL_INSTANCE_PATH = "/arcgis";
	/**
	 * 600000 ms is 10 minutes between reads of the configuration store.
	 */
	static final long KNOWN_URLS_MAX_AGE_MILLIS = 600000;
	static final int MAX_LOGGED_REJECTIONS = 1000;
	/**
	 * 1048576 bytes, so 1 MiB per configuration file.
	 */
	static final long MAX_CONFIG_FILE_BYTES = 1048576;
	static final String ENV_AGSSERVER = "AGSSERVER";

	// azure ip address
	private static final byte[] AZURE_WIRESERVER = new byte[] { (byte) 168, (byte) 63, (byte) 129, (byte) 16 };

	// alibaba, oracle
	// applies to IPv6 as well, see SoeEgressGuard.isBlockedAddress()
	private static final byte[] ALIBABA_ORACLE_METADATA = new byte[] { (byte) 100, (byte) 100, (byte) 100, (byte) 200 };

	// aws
	private static final byte[] AWS_METADATA_V6 = new byte[] { (byte) 253, (byte) 0, (byte) 14, (byte) 194, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 2, 84 };

	// nat64 well-known prefix 64:ff9b::/96 (prefix + embedded ipv4)
	private static final byte[] NAT64_PREFIX = new byte[] { 0, 100, (byte) 255, (byte) 155, 0, 0, 0, 0, 0,
			0, 0, 0 };

	/**
	 * Kept lower case because keys are lower-cased before the lookup.
	 */
	private static final List<String> KNOWN_URL_KEYS = Collections.unmodifiableList(Arrays.asList("webadaptorurl",
			"webcontexturl", "adminurl"));

	private static final String ADMIN_SUFFIX = "/admin";

	/**
	 * Static, so the set is shared by all instances. It only grows, and new entries stop being
	 * added once MAX_LOGGED_REJECTIONS is reached.
	 */
	private static final Set<String> LOGGED_REJECTIONS = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private static final AtomicBoolean REJECTION_LIMIT_REPORTED = new AtomicBoolean();

	private static final Object INSTANCE_LOCK = new Object();
	private static SoeEgressGuard instance;

	private final IAddressResolver addressResolver;
	private final IKnownUrlsProvider knownUrlsProvider;
	private final Object knownUrlsLock = new Object();
	private List<NormalizedUrl> knownUrls;
	private long knownUrlsReadAt;
	private boolean knownUrlsReported;

	SoeEgressGuard(IAddressResolver addressResolver, IKnownUrlsProvider knownUrlsProvider) {
		this.addressResolver = addressResolver;
		this.knownUrlsProvider = knownUrlsProvider;
	}

	/**
	 * The environment variable is read once, when the single instance is created.
	 */
	public static SoeEgressGuard getInstance() {
		synchronized (INSTANCE_LOCK) {
			if (instance == null) {
				instance = new SoeEgressGuard(new SystemAddressResolver(), new ConfigStoreKnownUrlsProvider(System
						.getenv(ENV_AGSSERVER)));
			}

			return instance;
		}
	}

	/**
	 * decides, whether an ArcGIS Server administrator (REST admin) endpoint may be used as target.
	 * <p>
	 * may be called with a context, in that case rejections are logged (each distinct endpoint once as warning, debug for the rest).
	 * @param context
	 * the context, may be <b>null</b> to suppress logging (pure check)
	 * @param endpoint
	 * the endpoint as provided by the caller
	 * @return <b>true</b>, if the endpoint is permitted, <br> else <b>false</b>
	 */
	public boolean isPermittedAdminEndpoint(IContext context, String endpoint) {
		String reason = this.getRejectionReason(context, endpoint);
		if (reason == null) {
			return true;
		}

		if (context != null) {
			try {
				// The endpoint comes from the caller and is sanitized before logging. Logging
				// failures are swallowed so a rejection is still returned as false.
				logRejection(context, reason, sanitizeForLog(endpoint));
			} catch (RuntimeException rtex) {
				SoeSonarSootherUtil.forgetException(rtex);
			}
		}

		return false;
	}

	String getRejectionReason(String endpoint) {
		return this.getRejectionReason(null, endpoint);
	}

	/**
	 * @return the reason of the rejection, or <b>null</b> if the endpoint is permitted
	 */
	private String getRejectionReason(IContext context, String endpoint) {
		NormalizedUrl url = NormalizedUrl.parse(endpoint);
		if (url == null) {
			return "no absolute http(s) URL, or it contains user info, a query or a fragment";
		}

		// 1. rule: known url (site instance configuration)
		List<NormalizedUrl> safeUrls = this.getKnownUrls(context);
		for (NormalizedUrl safeUrl : safeUrls) {
			if (url.matches(safeUrl)) {
				return null;
			}
		}

		// 2. rule: local instance path and port
		if (!url.isLocalInstance()) {
			return "neither a URL of the local ArcGIS Server site nor the local machine on port 6080/6443 with path /arcgis";
		}

		// 3. rule: host resolves exclusively to this machine
		InetAddress[] addresses;
		try {
			addresses = this.addressResolver.resolve(url.host);
		} catch (UnknownHostException uhex) {
			SoeSonarSootherUtil.forgetException(uhex);
			return "host not resolvable";
		}

		if (addresses == null || addresses.length == 0) {
			return "host not resolvable";
		}

		// Every address must be local, so a host resolving to one local and one remote address is
		// rejected.
		for (InetAddress address : addresses) {
			if (!this.addressResolver.isLocal(address)) {
				return "host is not the local machine";
			}
		}

		return null;
	}

	private List<NormalizedUrl> getKnownUrls(IContext context) {
		synchronized (this.knownUrlsLock) {
			long now = System.currentTimeMillis();
			// A provider failure still stores an empty list and the timestamp, so only rules 2 and
			// 3 apply until the next refresh 10 minutes later.
			if (this.knownUrls == null || now - this.knownUrlsReadAt > KNOWN_URLS_MAX_AGE_MILLIS) {
				List<NormalizedUrl> urls = new ArrayList<NormalizedUrl>();
				try {
					for (String rawUrl : this.knownUrlsProvider.getKnownUrls()) {
						NormalizedUrl parsed = NormalizedUrl.parse(SoeEgressGuard.stripAdminSuffix(rawUrl));
						if (parsed != null) {
							urls.add(parsed);
						}
					}
				} catch (RuntimeException rtex) {
					SoeSonarSootherUtil.forgetException(rtex);
				}

				this.knownUrls = urls;
				this.knownUrlsReadAt = now;
			}

			// Reported once per guard instance, on the first call with a context, even when the
			// list is refreshed later.
			if (context != null && !this.knownUrlsReported) {
				this.knownUrlsReported = true;
				try {
					this.reportKnownUrls(context, this.knownUrls);
				} catch (RuntimeException rtex) {
					// reporting is best effort, it must not impact the check
					SoeSonarSootherUtil.forgetException(rtex);
				}
			}

			return this.knownUrls;
		}
	}

	private void reportKnownUrls(IContext context, List<NormalizedUrl> knownUrls) {
		String source = String.valueOf(this.knownUrlsProvider.getSource());
		if (this.knownUrlsProvider.isSourceLocated()) {
			context.getLog().info(ELogCategory.COMM, "ArcGIS Server administrator endpoint check: %s, %s known URL(s) of the site: %s", source, knownUrls
					.size(), knownUrls);
		} else {
			context.getLog().warn(
					ELogCategory.COMM,
					context.getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS, "ArcGIS Server administrator endpoint check: %s - " +
							"only the local machine (port %s/%s, path %s) is permitted; " +
							"if WebOffice uses a web adaptor URL as server URL, configure the internal URL of the ArcGIS Server in the WebOffice host configuration",
							source, LOCAL_HTTP_PORT, LOCAL_HTTPS_PORT, LOCAL_INSTANCE_PATH));
		}
	}

	static String stripAdminSuffix(String endpoint) {
		if (endpoint == null) {
			return null;
		}

		String url = endpoint.trim();
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}

		if (url.toLowerCase(Locale.ROOT).endsWith(ADMIN_SUFFIX)) {
			url = url.substring(0, url.length() - ADMIN_SUFFIX.length());
		}

		return url;
	}

	/**
	 * blocks cloud metadata addresses by byte value, blocks any local, link local and multicast addresses by address class.
	 * <ul>
	 * <li>azure wireserver 168.63.129.16</li>
	 * <li>alibaba cloud 100.100.100.200</li>
	 * <li>aws fd00:ec2::254</li>
	 * </ul>
	 * aws, gcp and azure ipv4 metadata 169.254.169.254 is a link local address.
	 * <p>
	 * ipv4 compatible and nat64 ipv6 addresses are checked by their embedded ipv4 address.
	 */
	public static boolean isBlockedAddress(InetAddress address) {
		if (address == null) {
			// treat null as blocked
			return true;
		}

		if (address.isAnyLocalAddress() || address.isLinkLocalAddress() || address.isMulticastAddress()) {
			return true;
		}

		byte[] raw = address.getAddress();
		if (address instanceof Inet4Address) {
			// Exact byte match only, so neighbouring addresses are not blocked.
			return Arrays.equals(raw, AZURE_WIRESERVER) || Arrays.equals(raw, ALIBABA_ORACLE_METADATA);
		}

		if (address instanceof Inet6Address) {
			if (Arrays.equals(raw, AWS_METADATA_V6)) {
				return true;
			}

			// The embedded IPv4 is in the last 4 bytes. A 4-byte array yields an Inet4Address, so
			// the recursion is one level deep. IPv4-mapped addresses are already returned by
			// InetAddress as Inet4Address.
			if (((Inet6Address) address).isIPv4CompatibleAddress() || SoeEgressGuard.startsWith(raw, NAT64_PREFIX)) {
				// the embedded ipv4 part may be used to reach a blocked ipv4
				try {
					return SoeEgressGuard.isBlockedAddress(InetAddress.getByAddress(Arrays.copyOfRange(raw,
							12, 16)));
				} catch (UnknownHostException uhex) {
					SoeSonarSootherUtil.forgetException(uhex);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * blocks the addresses of {@link #isBlockedAddress(InetAddress)}, but none of the addresses assigned to an interface of this host.
	 */
	public static boolean isBlockedTarget(InetAddress address) {
		// An address bound to an interface of this host is never blocked, even if it is link
		// local.
		return SoeEgressGuard.isBlockedAddress(address) && !SoeEgressGuard.isOwnInterfaceAddress(address);
	}

	static boolean isOwnInterfaceAddress(InetAddress address) {
		// The wildcard address never counts as an own interface address, so it stays blocked.
		if (address == null || address.isAnyLocalAddress()) {
			return false;
		}

		try {
			return NetworkInterface.getByInetAddress(address) != null;
		} catch (SocketException sex) {
			SoeSonarSootherUtil.forgetException(sex);
			return false;
		}
	}

	private static boolean startsWith(byte[] raw, byte[] prefix) {
		// Returns false for an array shorter than the prefix instead of throwing.
		if (raw.length < prefix.length) {
			return false;
		}

		for (int i = 0; i < prefix.length; i++) {
			if (raw[i] != prefix[i]) {
				return false;
			}
		}

		return true;
	}

	private static void logRejection(IContext context, String reason, String endpoint) {
		// each distinct endpoint is logged as warning once, up to a limit
		if (LOGGED_REJECTIONS.size() < MAX_LOGGED_REJECTIONS && LOGGED_REJECTIONS.add(String.valueOf(endpoint))) {
			context.getLog().warn(
					ELogCategory.COMM,
					context.getUncheckedException(
							null,
							ELogCode.ERROR_INVALID_ARGUMENTS,
							"ArcGIS Server administrator endpoint rejected (%s), only the ArcGIS Server the SOE runs on is permitted - " +
									"if this is the local ArcGIS Server, configure its internal URL (e.g. https://<machine>:6443/arcgis) in the WebOffice host configuration; " +
									"further rejections of this endpoint are logged at debug level :: endpoint: %s",
							reason, endpoint));
		} else if (LOGGED_REJECTIONS.size() >= MAX_LOGGED_REJECTIONS && REJECTION_LIMIT_REPORTED.compareAndSet(false, true)) {
			context.getLog().warn(
					ELogCategory.COMM,
					context.getUncheckedException(
							null,
							ELogCode.ERROR_INVALID_ARGUMENTS,
							"more than %s different ArcGIS Server administrator endpoints rejected, further rejections are logged at debug level only",
							MAX_LOGGED_REJECTIONS));
		} else {
			context.getLog().debug(ELogCategory.COMM, "ArcGIS Server administrator endpoint rejected (%s) :: endpoint: %s", reason, endpoint);
		}
	}

	/**
	 * truncates the value to 300 characters and replaces control characters by '?'.
	 */
	static String sanitizeForLog(String value) {
		if (value == null) {
			return null;
		}

		// At most 300 characters plus "..." are kept. Control characters and DEL become '?', so an
		// endpoint cannot start a new log line.
		String bounded = value.length() > 300 ? value.substring(0, 300) + "..." : value;
		StringBuilder sb = new StringBuilder(bounded.length());
		for (int i = 0; i < bounded.length(); i++) {
			char c = bounded.charAt(i);
			sb.append(c >= 0x20 && c != 0x7f ? c : '?');
		}
		return sb.toString();
	}

	interface IAddressResolver {
		InetAddress[] resolve(String host) throws UnknownHostException;

		boolean isLocal(InetAddress address);
	}

	static final class SystemAddressResolver implements IAddressResolver {
		/*
		 * (non-Javadoc)
		 * @see com.tormerel.util.SoeEgressGuard.IAddressResolver#resolve(java.lang.String)
		 */
		@Override
		public InetAddress[] resolve(String host) throws UnknownHostException {
			return InetAddress.getAllByName(host);
		}

		/*
		 * (non-Javadoc)
		 * @see com.tormerel.util.SoeEgressGuard.IAddressResolver#isLocal(java.net.InetAddress)
		 */
		@Override
		public boolean isLocal(InetAddress address) {
			// Loopback needs no interface lookup.
			if (address.isLoopbackAddress()) {
				// fast path
				return true;
			}

			try {
				// Only an address bound to an interface of this machine is local. A failed lookup
				// counts as not local, which rejects the endpoint.
				return NetworkInterface.getByInetAddress(address) != null;
			} catch (SocketException sex) {
				SoeSonarSootherUtil.forgetException(sex);
				return false;
			}
		}
	}

	interface IKnownUrlsProvider {
		List<String> getKnownUrls();

		String getSource();

		boolean isSourceLocated();
	}

	static final class ConfigStoreKnownUrlsProvider implements IKnownUrlsProvider {
		private static final String CONNECTION_FILE = "framework" + File.separator + "etc" + File.separator
				+ "config-store-connection.json";
		private static final String KEY_CONNECTION_STRING = "connectionString";
		private static final String JSON_EXTENSION = ".json";
		private static final int MAX_DEPTH = 10;

		static final List<String> FOLDERS = Collections.unmodifiableList(Arrays.asList("machines", "webadaptors",
				"system" + File.separator + "webadaptors"));

		static final List<String> FILES = Collections.unmodifiableList(Arrays.asList("system" + File.separator
				+ "properties.json",
				"system" + File.separator + "webadaptors.json"));

		private static final String KEY_TYPE = "type";

		private final String agsServerHome;
		private volatile String source = "configuration store not read yet";
		private volatile boolean sourceLocated;

		ConfigStoreKnownUrlsProvider(String agsServerHome) {
			this.agsServerHome = agsServerHome;
		}

		/*
		 * (non-Javadoc)
		 * @see com.tormerel.util.SoeEgressGuard.IKnownUrlsProvider#getSource()
		 */
		@Override
		public String getSource() {
			return this.source;
		}

		/*
		 * (non-Javadoc)
		 * @see com.tormerel.util.SoeEgressGuard.IKnownUrlsProvider#isSourceLocated()
		 */
		@Override
		public boolean isSourceLocated() {
			return this.sourceLocated;
		}

		/*
		 * (non-Javadoc)
		 * @see com.tormerel.util.SoeEgressGuard.IKnownUrlsProvider#getKnownUrls()
		 */
		@Override
		public List<String> getKnownUrls() {
			List<String> urls = new ArrayList<String>();

			File configStore = this.getConfigStore();
			// The source fields reflect the last read, so reportKnownUrls describes the most
			// recent attempt.
			this.sourceLocated = configStore != null;
			if (configStore == null) {
				return urls;
			}

			this.source = "configuration store " + configStore.getAbsolutePath();

			// enumerate the expected folders for .json files; discovered files are read directly
			for (String folder : FOLDERS) {
				// Null means the folder is missing or unreadable. Only direct children are read,
				// never subfolders.
				File[] files = new File(configStore, folder).listFiles();
				if (files == null) {
					continue;
				}

				for (File file : files) {
					if (file.getName().toLowerCase(Locale.ROOT).endsWith(SoeEgressGuard.ConfigStoreKnownUrlsProvider.JSON_EXTENSION)) {
						SoeEgressGuard.ConfigStoreKnownUrlsProvider.collectKnownUrls(SoeEgressGuard.ConfigStoreKnownUrlsProvider.readJson(file), urls, 0);
					}
				}
			}

			for (String file : FILES) {
				SoeEgressGuard.ConfigStoreKnownUrlsProvider.collectKnownUrls(SoeEgressGuard.ConfigStoreKnownUrlsProvider.readJson(new File(configStore, file)), urls, 0);
			}

			return urls;
		}

		/**
		 * locates the configuration store via <i>$AGSSERVER/framework/etc/config-store-connection.json</i>.
		 * <p>
		 * only a <i>connectionString</i> naming a local folder is usable.
		 */
		File getConfigStore() {
			if (this.agsServerHome == null || this.agsServerHome.trim().isEmpty()) {
				this.source = "configuration store not locatable (environment variable " + ENV_AGSSERVER + " not set)";
				return null;
			}

			File connectionFile = new File(this.agsServerHome.trim(), CONNECTION_FILE);
			Object connection = SoeEgressGuard.ConfigStoreKnownUrlsProvider.readJson(connectionFile);
			if (!(connection instanceof JSONObject)) {
				this.source = "configuration store not locatable (" + connectionFile.getAbsolutePath() + " not readable)";
				return null;
			}

			Object connectionString = ((JSONObject) connection).opt(KEY_CONNECTION_STRING);
			if (!(connectionString instanceof String) || ((String) connectionString).trim().isEmpty()) {
				this.source = "configuration store not locatable (no " + KEY_CONNECTION_STRING + " in " + connectionFile
						.getAbsolutePath() + ")";
				return null;
			}

			// The connectionString is used as a folder path. A store that is not a local folder
			// yields null, and only its sanitized type is reported.
			File configStore = new File(((String) connectionString).trim());
			if (!configStore.isDirectory()) {
				this.source = "configuration store not readable as folder (type: " + SoeEgressGuard
						.sanitizeForLog(String.valueOf(((JSONObject) connection).opt(KEY_TYPE))) + ")";
				return null;
			}

			return configStore;
		}

		/**
		 * @return a {@link JSONArray} or {@link JSONObject}, or <b>null</b> if the file is missing, too large or no json
		 */
		static Object readJson(File file) {
			try {
				// The size is checked before reading, so files over 1 MiB are skipped. A missing
				// path or a directory yields null.
				if (!file.isFile() || file.length() > MAX_CONFIG_FILE_BYTES) {
					return null;
				}

				String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
				// The type is chosen by the first non-blank character. Anything other than '[' or
				// '{' yields null.
				if (content.startsWith("[")) {
					return new JSONArray(content);
				}

				return content.startsWith("{") ? new JSONObject(content) : null;
			} catch (IOException | RuntimeException ex) {
				// per-file failure (locked, truncated, not json): skipping the file is legitimate, the check falls back to port and path rules
				SoeSonarSootherUtil.forgetException(ex);
				return null;
			}
		}

		/**
		 * recursively collects the string values of the known url keys, up to a depth of {@link #MAX_DEPTH}.
		 */
		static void collectKnownUrls(Object node, List<String> urls, int depth) {
			// The root is depth 0, so at most 11 levels are inspected.
			if (node == null || depth > MAX_DEPTH) {
				return;
			}

			if (node instanceof JSONObject) {
				JSONObject object = (JSONObject) node;
				for (Iterator iterator = object.keys(); iterator.hasNext();) {
					String key = String.valueOf(iterator.next());
					Object value = object.opt(key);
					// A string under a known key is collected without validation, and invalid
					// values are dropped later by parse. A non-string value under a known key is
					// searched further.
					if (value instanceof String && SoeEgressGuard.KNOWN_URL_KEYS.contains(key.toLowerCase(Locale.ROOT))) {
						urls.add((String) value);
					} else {
						SoeEgressGuard.ConfigStoreKnownUrlsProvider.collectKnownUrls(value, urls, depth + 1);
					}
				}
			} else if (node instanceof JSONArray) {
				JSONArray array = (JSONArray) node;
				for (int i = 0; i < array.length(); i++) {
					SoeEgressGuard.ConfigStoreKnownUrlsProvider.collectKnownUrls(array.opt(i), urls, depth + 1);
				}
			}
		}
	}

	/**
	 * normalized url for the comparison with known urls:
	 * <ul>
	 * <li>no user info, query or fragment</li>
	 * <li>missing ports substituted by 80/443</li>
	 * <li>lower case host and path</li>
	 * <li>no trailing slashes</li>
	 * </ul>
	 */
	static final class NormalizedUrl {
		final String scheme;
		final String host;
		final int port;
		final String path;

		private NormalizedUrl(String scheme, String host, int port, String path) {
			this.scheme = scheme;
			this.host = host;
			this.port = port;
			this.path = path;
		}

		static NormalizedUrl parse(String endpoint) {
			if (endpoint == null || endpoint.trim().isEmpty()) {
				return null;
			}

			// control characters are considered suspicious
			for (int i = 0; i < endpoint.length(); i++) {
				char c = endpoint.charAt(i);
				// Checked before trimming, so a leading or trailing tab or newline also rejects
				// the endpoint.
				if (c < 0x20 || c == 0x7f) {
					return null;
				}
			}

			URI uri;
			try {
				uri = new URI(endpoint.trim());
			} catch (URISyntaxException use) {
				SoeSonarSootherUtil.forgetException(use);
				return null;
			}

			// Opaque URIs such as "mailto:x" are rejected, and so is any user info, query or
			// fragment.
			if (!uri.isAbsolute() || uri.isOpaque() || uri.getRawUserInfo() != null || uri.getRawQuery() != null || uri
					.getRawFragment() != null) {
				return null;
			}

			String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
			if (!"http".equals(scheme) && !"https".equals(scheme)) {
				return null;
			}

			String host = uri.getHost();
			if (host == null || host.isEmpty()) {
				return null;
			}

			host = host.toLowerCase(Locale.ROOT);
			// "host." and "host" are treated as the same host.
			while (host.endsWith(".")) {
				// absolute dns names resolve to the same host
				host = host.substring(0, host.length() - 1);
			}

			if (host.startsWith("[") && host.endsWith("]")) {
				// ipv6 literal host, uri.getHost() returns it bracketed
				host = host.substring(1, host.length() - 1);
			}

			if (host.isEmpty()) {
				return null;
			}

			// port must be normalized, urls may be given with or without port
			int port = uri.getPort() >= 0 ? uri.getPort() : SoeEgressGuard.NormalizedUrl.getDefaultPort(scheme);

			// path must be normalized, urls may be given with or without trailing slash
			String path = uri.getRawPath() == null ? "" : uri.getRawPath();
			while (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}

			return new SoeEgressGuard.NormalizedUrl(scheme, host, port, path.toLowerCase(Locale.ROOT));
		}

		static int getDefaultPort(String scheme) {
			return "https".equals(scheme) ? 443 : 80;
		}

		boolean isLocalInstance() {
			// Only http on 6080 or https on 6443 counts, and the path must be exactly "/arcgis".
			// "/arcgis/admin" fails this rule.
			boolean localPort = "http".equals(scheme) && port == LOCAL_HTTP_PORT || "https".equals(scheme) && port == LOCAL_HTTPS_PORT;
			return localPort && LOCAL_INSTANCE_PATH.equals(path);
		}

		boolean matches(NormalizedUrl other) {
			// Exact equality, not a prefix, so "/arcgis/rest" does not match a known "/arcgis".
			if (!host.equals(other.host) || !path.equals(other.path)) {
				return false;
			}

			if (scheme.equals(other.scheme)) {
				return port == other.port;
			}

			// http versus https is accepted, when both ports are the default ports of their schemes
			return other.port == SoeEgressGuard.NormalizedUrl.getDefaultPort(other.scheme) && port == SoeEgressGuard.NormalizedUrl.getDefaultPort(scheme);
		}

		@Override
		public String toString() {
			return this.scheme + "://" + this.host + ":" + this.port + this.path;
		}
	}
}
