package at.ncn.cleanboostbatterysaver.data;

/**
 * One model of the device list: its name and its data values in document order.
 */
public class MakedataModel {

	private String modelname;
	private String[] data;

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}
}
