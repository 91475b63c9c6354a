/*
 * Chooses between a primary host and its mapped fallback host for a WebView's first page load. It
 * keeps per-host failure records in a static map that every instance in the process shares.
 * resolveInitialUrl must be called first for each load: it clears the per-load state and returns
 * the fallback URL while the host's failure window or probe lease is running. retryAfterFailure
 * and reportFinished then react to the load's outcome, updating the shared record under
 * HEALTH_LOCK and sending Events to the listener. After repeated primary failures the fallback
 * window grows exponentially; once it lapses, one navigation is let through to probe the primary
 * again.
 */
package com.selvidor.modules.main.home.moments.web;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the native WebView navigation policy testable and isolated from the Activity lifecycle.
 */
public final class NativeWebViewDomainFailover {

	/**
	 * Immutable record handed to the listener. selectedHost is the host the load is using at that
	 * moment, and backoffMs is 0 for every event except a new failure.
	 */
	public static final class Event {
		public final String eventType;
		public final String outcome;
		public final String primaryHost;
		public final String fallbackHost;
		public final String selectedHost;
		public final String reason;
		public final int failureCount;
		public final long backoffMs;

		Event(final String eventType, final String outcome, final String primaryHost,
				final String fallbackHost, final String selectedHost, final String reason,
				final int failureCount, final long backoffMs) {
			this.eventType = eventType;
			this.outcome = outcome;
			this.primaryHost = primaryHost;
			this.fallbackHost = fallbackHost;
			this.selectedHost = selectedHost;
			this.reason = reason;
			this.failureCount = failureCount;
			this.backoffMs = backoffMs;
		}
	}

	public interface EventListener {
		void onEvent(Event event);
	}

	/**
	 * Millisecond time source. The package-private constructor takes any clock; the public
	 * constructor uses the system clock.
	 */
	interface Clock {
		long nowMillis();
	}

	/**
	 * The first fallback window is 2 minutes and doubles with each further consecutive failure, up
	 * to 30 minutes. A probe lease keeps other navigations on the fallback for 30 seconds while
	 * one navigation retries the primary.
	 */
	private static final long BASE_BACKOFF_MS = 2L * 60L * 1000L;
	private static final long MAX_BACKOFF_MS = 30L * 60L * 1000L;
	private static final long PROBE_LEASE_MS = 30L * 1000L;
	private static final Object HEALTH_LOCK = new Object();
	/**
	 * Failure records keyed by the lowercased primary host. Every read and write of this map
	 * happens while holding HEALTH_LOCK.
	 */
	private static final Map<String, RouteHealth> HEALTH = new HashMap<>();
	/**
	 * Primary-to-fallback map used by the public constructor and the static helpers. Lookups use
	 * lowercased hosts, so entries only match if they are lowercase.
	 */
	private static final Map<String, String> PRODUCTION_FALLBACK_HOSTS;
	static {
		final Map<String, String> hosts = new LinkedHashMap<>();
		hosts.put("api.primary.example", "api.fallback.example");
		hosts.put("report-api.primary.example", "report-api.fallback.example");
		hosts.put("static.primary.example", "static.fallback.example");
		hosts.put("pro.primary.example", "pro.fallback.example");
		hosts.put("video.primary.example", "video.fallback.example");
		hosts.put("file.primary.example", "file.fallback.example");
		hosts.put("long-video.primary.example", "long-video.fallback.example");
		hosts.put("www.primary.example", "www.fallback.example");
		hosts.put("s.primary.example", "s.fallback.example");
		PRODUCTION_FALLBACK_HOSTS = Collections.unmodifiableMap(hosts);
	}

	private final Map<String, String> fallbackHosts;
	private final Clock clock;
	private final EventListener listener;

	/**
	 * Set only when resolveInitialUrl accepted an http(s) URL with failover requested.
	 * fallbackHost stays null for an unmapped host, which makes retryAfterFailure and
	 * reportFinished return at once.
	 */
	private String primaryHost;
	private String fallbackHost;

	/**
	 * Per-load state: the URL being loaded, whether it targets the fallback host, and whether the
	 * load's outcome is settled so that later callbacks are ignored.
	 */
	private String activeUrl;
	private boolean activeUsesBackup;
	private boolean initialNavigationFinished;

	public NativeWebViewDomainFailover(final EventListener listener) {
		this(PRODUCTION_FALLBACK_HOSTS, () -> System.currentTimeMillis(), listener);
	}

	NativeWebViewDomainFailover(final Map<String, String> fallbackHosts, final Clock clock,
			final EventListener listener) {
		this.fallbackHosts = fallbackHosts;
		this.clock = clock;
		this.listener = listener;
	}

	public String resolveInitialUrl(final String originalUrl, final boolean failoverRequested) {
		// Drops the previous load's state, so a reused instance never carries a finished flag or a
		// backup choice into the new load.
		resetNavigation();
		final URI original = parseHttpUrl(originalUrl);
		if (!failoverRequested || original == null) {
			activeUrl = originalUrl;
			return originalUrl;
		}

		primaryHost = normalizedHost(original);
		fallbackHost = fallbackHosts.get(primaryHost);
		activeUrl = originalUrl;
		if (fallbackHost == null) {
			return originalUrl;
		}

		final long now = clock.nowMillis();
		long probeElapsedFailures = 0;
		synchronized (HEALTH_LOCK) {
			final RouteHealth health = HEALTH.get(primaryHost);
			if (health == null) {
				return originalUrl;
			}
			// Either the backoff window or another navigation's probe lease is still running, so
			// this load goes straight to the fallback.
			if (now < health.fallbackUntilMs || now < health.probeUntilMs) {
				activeUsesBackup = true;
				activeUrl = replaceHost(originalUrl, fallbackHost);
				return activeUrl;
			}
			// Backoff elapsed: lease a single probe of the primary; other navigations
			// keep using the fallback until the lease ends.
			health.probeUntilMs = now + PROBE_LEASE_MS;
			probeElapsedFailures = health.failureCount;
		}
		// The listener runs outside HEALTH_LOCK, so listener code never holds up other instances
		// waiting on the shared map.
		emit(new Event("primary_probe_started", "started", primaryHost,
				fallbackHost, primaryHost, "backoff_elapsed",
				(int) probeElapsedFailures, 0L));
		return originalUrl;
	}

	/**
	 * Returns a fallback URL to retry, or null for no retry. Null comes back after the load is
	 * settled, when there is no mapping, or when the failure is on a host other than the one being
	 * loaded.
	 */
	public String retryAfterFailure(final String failedUrl, final String errorDescription) {
		if (initialNavigationFinished || primaryHost == null || fallbackHost == null) {
			return null;
		}
		final URI failed = parseHttpUrl(failedUrl);
		// Failures on other hosts, such as subresources, do not trigger failover. hostOf gives an
		// empty string for an unparseable active URL, so the comparison simply fails.
		if (failed == null || !normalizedHost(failed).equals(hostOf(activeUrl))) {
			return null;
		}

		// The fallback itself failed. The load is settled with no further retry, and the record is
		// dropped so the next resolveInitialUrl tries the primary at once.
		if (activeUsesBackup) {
			initialNavigationFinished = true;
			synchronized (HEALTH_LOCK) {
				HEALTH.remove(primaryHost);
			}
			emit(new Event("backup_failed", "failure", primaryHost,
					fallbackHost, fallbackHost, errorDescription, 0, 0L));
			return null;
		}

		final boolean activeProbeFailed;
		final int failures;
		final long backoff;
		synchronized (HEALTH_LOCK) {
			final Map<String, RouteHealth> health = HEALTH;
			final RouteHealth existing = health.get(primaryHost);
			// A nonzero probe lease shows a probe of this host was running, so the event is
			// reported as a failed probe rather than a first degradation.
			activeProbeFailed = existing != null && existing.probeUntilMs > 0;
			final RouteHealth next = existing == null ? new RouteHealth() : existing;
			if (existing == null) {
				health.put(primaryHost, next);
			}
			// Worked example: a first failure gives count 1 and a 120000 ms window; a failed probe
			// after it gives count 2 and 240000 ms. Clearing the lease means the next probe can
			// start only after the new window ends.
			next.failureCount++;
			failures = next.failureCount;
			backoff = backoffFor(next.failureCount);
			next.fallbackUntilMs = clock.nowMillis() + backoff;
			next.probeUntilMs = 0;
		}
		activeUsesBackup = true;
		activeUrl = replaceHost(failedUrl, fallbackHost);
		emit(new Event(activeProbeFailed ? "primary_probe_failed" : "endpoint_degraded",
				"fallback_selected", primaryHost, fallbackHost, fallbackHost,
				errorDescription, failures, backoff));
		return activeUrl;
	}

	/**
	 * Settles the load on its first http(s) finish; later finishes are ignored once
	 * initialNavigationFinished is set. The finished URL's host is not compared here.
	 */
	public void reportFinished(final String finishedUrl) {
		if (initialNavigationFinished || primaryHost == null || fallbackHost == null
				|| parseHttpUrl(finishedUrl) == null) {
			return;
		}
		initialNavigationFinished = true;
		// Success on the fallback keeps the record, so its window still governs later loads; the
		// count is only read for the event.
		if (activeUsesBackup) {
			int failures = 0;
			synchronized (HEALTH_LOCK) {
				final RouteHealth health = HEALTH.get(primaryHost);
				if (health != null) {
					failures = health.failureCount;
				}
			}
			emit(new Event("backup_connected", "success", primaryHost,
					fallbackHost, fallbackHost, "request_succeeded", failures, 0L));
			return;
		}

		final RouteHealth recovered;
		synchronized (HEALTH_LOCK) {
			// Primary success removes the record, so a later failure starts again at the 2 minute
			// window. The event fires only if a record existed.
			recovered = HEALTH.remove(primaryHost);
		}
		if (recovered != null) {
			emit(new Event("primary_recovered", "success", primaryHost,
					fallbackHost, primaryHost, "request_succeeded",
					recovered.failureCount, 0L));
		}
	}

	/**
	 * Static lookup in the production map that ignores health state. Returns null for non-http(s)
	 * URLs and unmapped hosts.
	 */
	public static String fallbackUrlFor(final String originalUrl) {
		final URI original = parseHttpUrl(originalUrl);
		if (original == null) {
			return null;
		}
		final String fallbackHost = PRODUCTION_FALLBACK_HOSTS.get(normalizedHost(original));
		return fallbackHost == null ? null : replaceHost(originalUrl, fallbackHost);
	}

	/**
	 * True when the lowercased host appears on either side of the production map.
	 */
	public static boolean isConfiguredRouteUrl(final String url) {
		final URI uri = parseHttpUrl(url);
		if (uri == null) {
			return false;
		}
		final String normalizedHost = normalizedHost(uri);
		return PRODUCTION_FALLBACK_HOSTS.containsKey(normalizedHost)
				|| PRODUCTION_FALLBACK_HOSTS.containsValue(normalizedHost);
	}

	public boolean matchesActiveTopLevelUrl(final String url) {
		final URI candidate = parseHttpUrl(url);
		final URI active = parseHttpUrl(activeUrl);
		return candidate != null && active != null
				&& candidate.getScheme().equalsIgnoreCase(active.getScheme())
				&& normalizedHost(candidate).equals(normalizedHost(active))
				&& candidate.getPort() == active.getPort()
				&& safeEquals(candidate.getRawPath(), active.getRawPath())
				&& safeEquals(candidate.getRawQuery(), active.getRawQuery());
	}

	/**
	 * Empties the shared health map, which affects every instance.
	 */
	static void resetHealthForTests() {
		synchronized (HEALTH_LOCK) {
			HEALTH.clear();
		}
	}

	private void resetNavigation() {
		primaryHost = null;
		fallbackHost = null;
		activeUrl = null;
		activeUsesBackup = false;
		initialNavigationFinished = false;
	}

	private void emit(final Event event) {
		if (event != null && listener != null) {
			listener.onEvent(event);
		}
	}

	/**
	 * Doubles from the base once for each failure after the first and caps the result. Counts 1 to
	 * 5 give 2, 4, 8, 16 and 30 minutes, the last because 32 is capped. The early return stops
	 * doubling at the cap, so a large count cannot overflow.
	 */
	private static long backoffFor(final int failureCount) {
		long backoff = BASE_BACKOFF_MS;
		for (int failure = 1; failure < failureCount; failure++) {
			if (backoff >= MAX_BACKOFF_MS) {
				return MAX_BACKOFF_MS;
			}
			backoff = Math.min(MAX_BACKOFF_MS, backoff * 2);
		}
		return backoff;
	}

	/**
	 * Accepts only absolute http or https URIs that have a host. URI.create throws
	 * IllegalArgumentException on malformed text, which is caught here and turned into null.
	 */
	private static URI parseHttpUrl(final String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			final URI uri = URI.create(value);
			final String scheme = uri.getScheme();
			if (scheme == null || uri.getHost() == null) {
				return null;
			}
			return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? uri : null;
		} catch (final RuntimeException ignored) {
			return null;
		}
	}

	private static String normalizedHost(final URI uri) {
		return uri.getHost().toLowerCase(Locale.US);
	}

	private static String hostOf(final String value) {
		final URI uri = parseHttpUrl(value);
		return uri == null ? "" : normalizedHost(uri);
	}

	private static String replaceHost(final String originalUrl, final String newHost) {
		final URI original = parseHttpUrl(originalUrl);
		if (original == null || original.getUserInfo() != null) {
			return originalUrl;
		}
		// parseHttpUrl has already ensured an http(s) scheme with a host, so the first // starts
		// the authority.
		final int authorityStart = originalUrl.indexOf("//") + 2;
		int authorityEnd = originalUrl.length();
		for (int i = authorityStart; i < originalUrl.length(); i++) {
			final char ch = originalUrl.charAt(i);
			if (ch == '/' || ch == '?' || ch == '#') {
				authorityEnd = i;
				break;
			}
		}
		final String replacementAuthority = original.getPort() >= 0
				? newHost + ':' + original.getPort() : newHost;
		return originalUrl.substring(0, authorityStart) + replacementAuthority
				+ originalUrl.substring(authorityEnd);
	}

	private static boolean safeEquals(final String a, final String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Per-host state: consecutive failure count, end of the fallback window, and end of the probe
	 * lease (0 when none is set).
	 */
	private static final class RouteHealth {
		int failureCount;
		long fallbackUntilMs;
		long probeUntilMs;
	}
}
