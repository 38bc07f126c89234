package at.ncn.cleanboostbatterysaver.data;

/**
 * The last ACTION_BATTERY_CHANGED figures, as the details pages read them.
 */
public class Battery_Info {

	private int health, level, plugged, scale, status, temperature, voltage;
	private String technology;

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	/** The level as a percentage of the scale; without a scale, the raw level. */
	public int getLevel() {
		return scale > 0 ? level * 100 / scale : level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPlugged() {
		return plugged;
	}

	public void setPlugged(int plugged) {
		this.plugged = plugged;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getVoltage() {
		return voltage;
	}

	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}
}
