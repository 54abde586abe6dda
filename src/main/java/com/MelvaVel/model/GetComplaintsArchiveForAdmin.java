/*
 * Maps an XML response rooted at ArrayOfMoci_ComplaintsIphone into a list of complaint records
 * through Simple XML annotations. The outer class only holds the list. The nested class carries
 * each record's fields as plain strings, which the parser fills through the field annotations; the
 * getters and setters just read and write those fields. GetComplaintsForAdmin binds the same root
 * name, and its record type adds more fields.
 */
package com.MelvaVel.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfMoci_ComplaintsIphone")
public class GetComplaintsArchiveForAdmin {

	/**
	 * inline=true puts the records directly under the root element with no wrapping list element;
	 * because the list is optional, a response with no records leaves this field null rather than
	 * an empty list.
	 */
	@ElementList(inline=true,entry="",required=false)
	 ArrayList<Moci_ComplaintsIphone> mMoci_ComplaintsIphone;

	public ArrayList<Moci_ComplaintsIphone> getmMoci_ComplaintsIphone() {
		return mMoci_ComplaintsIphone;
	}

	public void setmMoci_ComplaintsIphone(
			ArrayList<Moci_ComplaintsIphone> mMoci_ComplaintsIphone) {
		this.mMoci_ComplaintsIphone = mMoci_ComplaintsIphone;
	}
	
	/**
	 * Each field's XML element name is taken from the field name, case and spelling included, so
	 * renaming a field such as Sequance changes which element it reads.
	 */
	@Root(name="Moci_ComplaintsIphone")
	public static class Moci_ComplaintsIphone{


		/**
		 * Every element is optional: an absent one leaves its field null, and all values, ids and
		 * dates included, stay as unparsed text for the caller to convert.
		 */
		@Element(required=false)
		String Id;
		@Element(required=false)
		String SentOn;
		@Element(required=false)
		String CompanyName;
		@Element(required=false)
		String Name;
		@Element(required=false)
		String CivilID;
		@Element(required=false)
		String Phone;
		@Element(required=false)
		String ComplainTypeId;
		@Element(required=false)
		String ComplainType;
		@Element(required=false)
		String StatusId;
		@Element(required=false)
		String Status;
		@Element(required=false)
		String Remarks;
		@Element(required=false)
		String StateId;
		@Element(required=false)
		String RegionId;
		/**
		 * Sequance, IS135, FlowId and Serial are bound by field name alone, unlike the record type
		 * in GetComplaintsForAdmin, which names Sequance and IS135 explicitly.
		 */
		@Element(required=false)
		String Sequance;
		@Element(required=false)
		String IS135;
		@Element(required=false)
		String FlowId;
		@Element(required=false)
		String Serial;
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getSentOn() {
			return SentOn;
		}
		public void setSentOn(String sentOn) {
			SentOn = sentOn;
		}
		public String getCompanyName() {
			return CompanyName;
		}
		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getCivilID() {
			return CivilID;
		}
		public void setCivilID(String civilID) {
			CivilID = civilID;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public String getComplainTypeId() {
			return ComplainTypeId;
		}
		public void setComplainTypeId(String complainTypeId) {
			ComplainTypeId = complainTypeId;
		}
		public String getComplainType() {
			return ComplainType;
		}
		public void setComplainType(String complainType) {
			ComplainType = complainType;
		}
		public String getStatusId() {
			return StatusId;
		}
		public void setStatusId(String statusId) {
			StatusId = statusId;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getRemarks() {
			return Remarks;
		}
		public void setRemarks(String remarks) {
			Remarks = remarks;
		}
		public String getStateId() {
			return StateId;
		}
		public void setStateId(String stateId) {
			StateId = stateId;
		}
		public String getRegionId() {
			return RegionId;
		}
		public void setRegionId(String regionId) {
			RegionId = regionId;
		}
		   public String getSequance() { return Sequance; }

		  public void setSequance(String sequance) { this.Sequance = sequance; }

		  public String getIS135() { return IS135; }

		  public void setIS135(String iS135) { this.IS135 = iS135; }

		  public String getFlowId() { return FlowId; }

		  public void setFlowId(String flowId) { this.FlowId = flowId; }
		  
		public String getSerial() {
			return Serial;
		}
		public void setSerial(String serial) {
			Serial = serial;
		}
	}
}
