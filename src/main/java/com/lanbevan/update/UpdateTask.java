package com.lanbevan.update;

import java.util.ArrayList;
import java.util.List;

public class UpdateTask
{
  public String name;
  public int id;
  public UpdateCallback callback;
  // filled by the callback's onQueryResult
  public List updateInfos = new ArrayList();
}
