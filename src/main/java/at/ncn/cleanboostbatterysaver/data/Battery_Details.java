/*
 * Plain holder for the device's battery figures plus its maker and model, all kept as text. Every
 * field has only a getter and a setter with no checks, so any of them stays null until it is set.
 */
package at.ncn.cleanboostbatterysaver.data;

/**
 * This device's battery figures, stored by Gson as the "battery_details" preference.
 */
public class Battery_Details {

	/**
	 * Kept as strings, so a figure is stored exactly as given and needs parsing before any
	 * arithmetic.
	 */
	private String batterymAH, standbytime, talktime, internet, music, video,
			manufacture, model;

	public String getBatterymAH() {
		return batterymAH;
	}

	public void setBatterymAH(String batterymAH) {
		this.batterymAH = batterymAH;
	}

	public String getStandbytime() {
		return standbytime;
	}

	public void setStandbytime(String standbytime) {
		this.standbytime = standbytime;
	}

	public String getTalktime() {
		return talktime;
	}

	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
