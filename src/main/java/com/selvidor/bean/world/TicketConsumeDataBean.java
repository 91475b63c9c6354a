package com.selvidor.bean.world;

import com.selvidor.base.BaseDataBean;

/**
 * Answer of consuming a roam ticket: the tickets left afterwards.
 */
public class TicketConsumeDataBean extends BaseDataBean {
    public TicketDataBean.Ticket data;
}
