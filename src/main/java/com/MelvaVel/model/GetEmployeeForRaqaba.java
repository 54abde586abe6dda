/*
 * Maps an XML response rooted at ArrayOfEmployeeIphone into a list of employee entries, each
 * holding EmployeeId, EmployeeName and StateId as strings that Simple XML reads from elements of
 * the same names.
 */
package com.MelvaVel.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfEmployeeIphone")
public class GetEmployeeForRaqaba {

	/**
	 * Entries sit directly under the root element; with none present the field stays null rather
	 * than empty.
	 */
	@ElementList(inline=true,entry="",required=false)
	ArrayList<EmployeeIphone> mEmployeeIphone;

	public ArrayList<EmployeeIphone> getmEmployeeIphone() {
		return mEmployeeIphone;
	}

	public void setmEmployeeIphone(ArrayList<EmployeeIphone> mEmployeeIphone) {
		this.mEmployeeIphone = mEmployeeIphone;
	}
	
	@Root(name="EmployeeIphone")
	public static class EmployeeIphone{


		/**
		 * Each element is optional and its name is the field name, so a missing one leaves the
		 * field null.
		 */
		@Element(required=false)
		String EmployeeId;
		@Element(required=false)
		String EmployeeName;
		@Element(required=false)
		String StateId;
		public String getEmployeeId() {
			return EmployeeId;
		}
		public void setEmployeeId(String employeeId) {
			EmployeeId = employeeId;
		}
		public String getEmployeeName() {
			return EmployeeName;
		}
		public void setEmployeeName(String employeeName) {
			EmployeeName = employeeName;
		}
		public String getStateId() {
			return StateId;
		}
		public void setStateId(String stateId) {
			StateId = stateId;
		}
		
	}

}
