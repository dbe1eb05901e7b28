/*
 * Holds the name, id and callback of one update request, plus the offers gathered for it, all as
 * public mutable fields.
 */
package com.lanbevan.update;

import com.lanbevan.entity.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateTask
{
  public String name;
  public int id;
  public UpdateCallback callback;
  // filled by the callback's onQueryResult
  public List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
}
