/*
 * Serializable group of abnormality reasons under a title, held in a reading's suggerReason field,
 * with its own isCentre value.
 */
package com.rensavio.record.model;

import java.io.Serializable;
import java.util.List;

public class SuggerReason implements Serializable {

		private static final long serialVersionUID = 1415199215L;

		/**
		 * Printed through the list's toString, so each Reason appears without its isSelected flag.
		 */
		public List<Reason> reason;
		public long isCentre;
		public String title;
		
		@Override
		public String toString() {
			return "SuggerReason [reason = " + reason + ", isCentre = " + isCentre + ", title = " + title + "]";
		}

		
}
