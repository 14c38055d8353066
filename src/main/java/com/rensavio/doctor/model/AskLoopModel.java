/*
 * Serializable banner data: title, image address, link, type and show flag.
 */
package com.rensavio.doctor.model;

import java.io.Serializable;

public class AskLoopModel implements Serializable {

	public String title;
	public String imgUrl;
	public String turnnurl;
	public int bannerType;
	public boolean isShow;
}
