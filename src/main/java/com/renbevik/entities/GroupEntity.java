/*
 * A named group with an ordered list of named items; each item belongs to an enclosing group
 * instance.
 */
package com.renbevik.entities;

import java.util.ArrayList;
import java.util.List;

public class GroupEntity {

	public String Name; 
	public List<GroupItemEntity> GroupItemCollection = new ArrayList<GroupItemEntity>();  

	public class GroupItemEntity {
		public String Name;   
	}
}
