/*
 * Base class for iBATIS SQL map DAOs that passes the DaoManager to the template and shares a page
 * size of four.
 */
package net.evletor.common.dao;

import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;

public class BaseDAO extends SqlMapDaoTemplate
{

	protected static final int PAGE_SIZE = 4;


	public BaseDAO(DaoManager daoManager) {
		super(daoManager);
	}
}
