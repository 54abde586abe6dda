/*
 * Maps an XML response rooted at ArrayOfEmployeeTypeIphone into a list of entries through Simple
 * XML annotations; the outer class holds the list and the nested class holds each entry's name and
 * Id as text.
 */
package com.MelvaVel.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfEmployeeTypeIphone")
public class GetAllEmployeePositionForRaqaba {

	/**
	 * Entries sit directly under the root with no wrapping element; when none are present the
	 * field stays null rather than empty, so check it before iterating.
	 */
	@ElementList(inline=true,entry="",required=false)
	ArrayList<EmployeeTypeIphone> mEmployeeTypeIphone;

	public ArrayList<EmployeeTypeIphone> getmEmployeeTypeIphone() {
		return mEmployeeTypeIphone;
	}

	public void setmEmployeeTypeIphone(
			ArrayList<EmployeeTypeIphone> mEmployeeTypeIphone) {
		this.mEmployeeTypeIphone = mEmployeeTypeIphone;
	}
	
	@Root(name="EmployeeTypeIphone")
	public static class EmployeeTypeIphone{


		/**
		 * Element names come from the field names as spelled, so this binds to lowercase name and
		 * the next field to Id; a missing element leaves null.
		 */
		@Element(required=false)
		String name;
		@Element(required=false)
		String Id;
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
			
	}

}
