/*
 * Holds one maker's name with its list of models; the list is the one the setter received and
 * stays null until set.
 */
package at.ncn.cleanboostbatterysaver.data;

import java.util.ArrayList;

/**
 * One maker of the device list with its models.
 */
public class Manufacture {

	private String companyname;
	private ArrayList<MakedataModel> model;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public ArrayList<MakedataModel> getModel() {
		return model;
	}

	public void setModel(ArrayList<MakedataModel> model) {
		this.model = model;
	}
}
