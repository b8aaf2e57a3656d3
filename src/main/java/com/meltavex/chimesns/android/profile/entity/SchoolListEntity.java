/*
 * Wraps the list of universities; the factory treats a null list as empty.
 */
package com.meltavex.chimesns.android.profile.entity;

import java.util.List;

public class SchoolListEntity {
	public List<UniversityListEntity> university_list;
}
