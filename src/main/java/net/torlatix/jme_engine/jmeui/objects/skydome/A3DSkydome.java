package net.torlatix.jme_engine.jmeui.objects.skydome;

import com.jme.light.DirectionalLight;
import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Node;
import com.jme.scene.state.LightState;
import com.jme.system.DisplaySystem;

/**
 * Sky dome of the terrain state. It simulates the time of day: every updateTime seconds the
 * clock moves on by the real time elapsed times timeWarp, the sun position is computed from the
 * day of the year, the time and the place (latitude, longitude, standard meridian as a time zone
 * in hours), and the sun light of the light state is pointed from it. The sun lights nothing
 * when it is below the horizon. Turbidity, exposure, overcast and gamma are kept for the sky
 * shading, which is the renderer's.
 */
public class A3DSkydome extends Node {

	private static final long serialVersionUID = -3986155839471883311L;

	private final float radius;
	private final DirectionalLight sunLight = new DirectionalLight();
	private final Vector3f sunDirection = new Vector3f();

	private float updateTime;
	private float timeWarp = 1f;
	private float day;
	private float latitude;
	private float longitude;
	private float standardMeridian;
	private float timeOfDay;
	private float turbidity;
	private boolean sunEnabled;
	private boolean exposureEnabled;
	private float exposure;
	private float overcastFactor;
	private float gammaCorrection;
	private float intensity = 1f;
	private Node rootNode;
	private Node target;
	private long lastUpdate = -1;

	/**
	 * The sun light starts disabled and is attached only when a light state is given; it stays off
	 * until updateSun runs.
	 */
	public A3DSkydome(String name, Vector3f center, int planes, int radialSamples, float radius, LightState lightState) {
		super(name);
		this.radius = radius;
		setLocalTranslation(center);
		sunLight.setEnabled(false);
		if (lightState != null) {
			lightState.attach(sunLight);
		}
	}

	/**
	 * Moves the clock on and updates the sun once updateTime seconds have passed.
	 */
	public void update() {
		long now = System.currentTimeMillis();
		// The first call only records the start time and points the sun; the clock does not
		// advance.
		if (lastUpdate < 0) {
			lastUpdate = now;
			updateSun();
			return;
		}
		float elapsed = (now - lastUpdate) / 1000f;
		// Calls within updateTime seconds neither advance the clock nor reset lastUpdate, so short
		// intervals add up. With updateTime 0 every call advances.
		if (elapsed < updateTime) {
			return;
		}
		lastUpdate = now;
		// Real seconds times timeWarp, in hours: 30 s with timeWarp 120 moves the clock on 1 hour.
		setSunPosition(timeOfDay + elapsed * timeWarp / 3600f);
	}

	/**
	 * Draws the dome with the display renderer.
	 */
	public void render() {
		DisplaySystem.getDisplaySystem().getRenderer().draw(this);
	}

	/**
	 * Sun direction, from the ground to the sun, for the current day, time and place.
	 */
	protected void updateSun() {
		// Latitude is given in degrees and converted here.
		float lat = latitude * FastMath.DEG_TO_RAD;
		// solar time: equation of time and shift between the longitude and the time zone meridian
		float solarTime = timeOfDay
				+ 0.170f * FastMath.sin(4f * FastMath.PI * (day - 80f) / 373f)
				- 0.129f * FastMath.sin(2f * FastMath.PI * (day - 8f) / 355f)
				+ (longitude - standardMeridian * 15f) / 15f;
		float declination = 0.4093f * FastMath.sin(2f * FastMath.PI * (day - 81f) / 368f);
		// Solar time 12 gives an angle of PI, where sinElevation peaks. At latitude 0 with
		// declination 0 it is 1, the sun overhead; at solar time 0 it is -1.
		float hourAngle = FastMath.PI * solarTime / 12f;
		float sinElevation = FastMath.sin(lat) * FastMath.sin(declination)
				- FastMath.cos(lat) * FastMath.cos(declination) * FastMath.cos(hourAngle);
		float elevation = (float) Math.asin(sinElevation);
		float azimuth = (float) Math.atan2(-FastMath.cos(declination) * FastMath.sin(hourAngle),
				FastMath.cos(lat) * FastMath.sin(declination) - FastMath.sin(lat) * FastMath.cos(declination) * FastMath.cos(hourAngle));
		sunDirection.set(FastMath.cos(elevation) * FastMath.sin(azimuth), sinElevation,
				FastMath.cos(elevation) * FastMath.cos(azimuth));
		// The light shines from the sun towards the ground, opposite sunDirection.
		sunLight.setDirection(sunDirection.negate());
		// At or below the horizon the light is black and disabled, whatever the intensity.
		float light = sinElevation > 0 ? intensity : 0f;
		sunLight.setDiffuse(new ColorRGBA(light, light, light, 1f));
		sunLight.setEnabled(sunEnabled && sinElevation > 0);
	}

	public Vector3f getSunDirection() {
		// Returns the field itself, which updateSun overwrites; copy it to keep a value.
		return sunDirection;
	}

	public float getRadius() {
		return radius;
	}

	public void setUpdateTime(float updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Takes effect at the next update that advances the clock.
	 */
	public void setTimeWarp(float timeWarp) {
		this.timeWarp = timeWarp;
	}

	public void setDay(float day) {
		this.day = day;
		updateSun();
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
		updateSun();
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
		updateSun();
	}

	public void setStandardMeridian(float standardMeridian) {
		this.standardMeridian = standardMeridian;
		updateSun();
	}

	/**
	 * @param timeOfDay hour of the day, taken modulo 24
	 */
	public void setSunPosition(float timeOfDay) {
		// Java's % keeps the sign of the dividend, hence the second wrap: -1 becomes 23 and 25
		// becomes 1.
		this.timeOfDay = ((timeOfDay % 24f) + 24f) % 24f;
		updateSun();
	}

	public void setTurbidity(float turbidity) {
		this.turbidity = turbidity;
	}

	public void setSunEnabled(boolean sunEnabled) {
		this.sunEnabled = sunEnabled;
		updateSun();
	}

	public void setExposure(boolean exposureEnabled, float exposure) {
		this.exposureEnabled = exposureEnabled;
		this.exposure = exposure;
	}

	public void setOvercastFactor(float overcastFactor) {
		this.overcastFactor = overcastFactor;
	}

	public void setGammaCorrection(float gammaCorrection) {
		this.gammaCorrection = gammaCorrection;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
		updateSun();
	}

	public void setRootNode(Node rootNode) {
		this.rootNode = rootNode;
	}

	public void setTarget(Node target) {
		this.target = target;
	}
}
