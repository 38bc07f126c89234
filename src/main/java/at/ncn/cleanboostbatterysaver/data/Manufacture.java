package at.ncn.cleanboostbatterysaver.data;

import java.util.ArrayList;

/**
 * One maker of the device list with its models.
 */
public class Manufacture {

	private String yearname;
	private ArrayList<MakedataModel> model;

	public String getYearname() {
		return yearname;
	}

	public void setYearname(String yearname) {
		this.yearname = yearname;
	}

	public ArrayList<MakedataModel> getModel() {
		return model;
	}

	public void setModel(ArrayList<MakedataModel> model) {
		this.model = model;
	}
}
