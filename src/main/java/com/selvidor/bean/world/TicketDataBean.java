/*
 * Response holder for the user's tickets. Ticket carries an expiry, two counts and isEnable, which
 * judges usability from the count that excludes expired tickets.
 */
package com.selvidor.bean.world;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class TicketDataBean extends BaseDataBean implements Serializable {
	
	public TicketDataBean(){}
	
	@Override
	public String toString() {
		// code and message are inherited fields.
		return "TicketDataBean{code=" + code +
				", message='" + message + '\'' +
				", data=" + data +
				'}';
	}
	
	public Ticket data;

	public static class Ticket implements Serializable{
		
		public long expire;
		public int userTickets;//剩余的点券数量，包含过期券
		public int delta;//剩余的点券数量，不包含过期券
		
		public Ticket() {
		}

		/**
		 * Example: delta 0 with userTickets 3 means only expired tickets remain, so this returns
		 * false.
		 */
		public boolean isEnable() {
			return delta > 0;
		}

		@Override
		public String toString() {
			return "Ticket{" +
					"userTickets=" + userTickets +
					", expire=" + expire +
					'}';
		}
	}
}
