/*
 * Runs the JDBC reads and writes for forum sections on the evletor_forum table, plus evletor_admin
 * when a section is deleted. Each method gets a DBConnect from DBConnectManager, calls
 * createConnection, prepares and runs one or two statements, then in finally closes the result
 * set, statement and connection through DBConnect. The single shared instance keeps nothing
 * between calls. SQLException goes to the caller; CatalogCache.init catches it when loading its
 * list.
 */
package net.evletor.catalog.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.evletor.catalog.bean.ICatalog;
import net.evletor.catalog.bean.data.Catalog;
import net.evletor.catalog.dao.ICatalogDAO;
import net.evletor.db.DBConnect;
import net.evletor.db.DBConnectManager;

/**
 * CatalogDAO提供了对数据库包括板块表、管理人表各表的操作方法</br></br>
 * getCurrentID: 获取论坛存在最大板块ID       </br>
 * addCatalog:   添加新板块                 </br>
 * deleteCatalog:删除现存的一个板块           </br>
 * updateCatalog:更改某个已存在板块的设置       </br>
 * getCatalogList:获取论坛版块列表            </br>
 */
public class CatalogDAO implements ICatalogDAO 
{
	/**
	 * Created eagerly at class load; with the private constructor, getInstance is the only way to
	 * reach it.
	 */
	private static CatalogDAO instance=new CatalogDAO();
  
	private CatalogDAO()
	{
		super();
	}
  
	public static CatalogDAO getInstance()
	{
		return instance;
	}
  
	/**
	 * 获取论坛中最大catalogID. 当论坛中无任何板块时, 返回0值.
	 * @return
	 * @throws SQLException
	 */
	public int getCurrentID() throws SQLException
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
		ResultSet  rs=null;  
		// Stays 0 if no row comes back; max(id) over an empty table yields SQL NULL, which
		// ResultSet.getInt reads as 0, so an empty forum gives 0 as the interface requires.
		int        id=0;    
		
		try
		{
		   // Each method takes its own DBConnect and calls createConnection on it before preparing
		   // any statement.
		   dbConnect=DBConnectManager.getInstance().getDBConnect();
		   dbConnect.createConnection();
		  
		   String sql="select max(id) from evletor_forum";
		   stmt=dbConnect.createPreparedStatement(sql);
		   rs=dbConnect.executeQuery(stmt);
		  
		   if(rs.next())
		   {
			   id=rs.getInt(1);
		   }
		 
		   // Returning inside try still runs finally, so the result set, statement and connection
		   // are closed before the caller gets the value.
		   return id;
		}finally
		{
			// dbConnect is null only if getting it failed, in which case nothing was opened
			// through it; rs and stmt may still be null if a later step threw, and are handed to
			// the close helpers as they are.
			if(dbConnect!=null)
			{
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(stmt);
				dbConnect.close();
			}
		}	
	}
      
	/**
	 * 返回论坛现有板块列表
	 * @return List板块信息列表
	 * @throws SQLException
	 */
	public List getCatalogList() throws SQLException
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
		ResultSet  rs=null;   
		
		try
		{
		  dbConnect=DBConnectManager.getInstance().getDBConnect();
		  dbConnect.createConnection();
		  // Sorted by the display-order column forum, then by id; for example orders 1, 1, 2 on
		  // IDs 5, 3, 4 come back as IDs 3, 5, 4, and CatalogCache keeps that order.
		  String sql="select id,forum,forumname,forumexpand,forumadmin from evletor_forum order by forum,id";
		  stmt=dbConnect.createPreparedStatement(sql);
		  rs=dbConnect.executeQuery(stmt);
		  
		  List list=new ArrayList();
		  ICatalog catalog=null;
		  while(rs.next())
		  {
			  // Column positions line up with the Catalog constructor's id, order, name, expand,
			  // admin parameters.
			  catalog=new Catalog(rs.getInt(1),
                                  rs.getInt(2),
                                  rs.getString(3),
                                  rs.getString(4),
                                  rs.getString(5));
			  
			  list.add(catalog);
		  }
		  return list;
		}finally
		{
			if(dbConnect!=null)
			{
				dbConnect.closeResultSet(rs);
				dbConnect.closePreStmt(stmt);
				dbConnect.close();
			}
		}
	}  
	
	/**
	 * 向论坛中添加新的板块
	 * @param catalog 要存入数据库中的板块对象
	 * @throws SQLException
	 */
	public void addCatalog(ICatalog catalog) throws SQLException 
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
        
		try
		{
		  dbConnect=DBConnectManager.getInstance().getDBConnect();
		  dbConnect.createConnection();
		  // Writes no forumadmin value; a section's admin is set separately through
		  // updateCatalogAdmin. The caller chooses the ID, since it is taken from getCatalogID.
		  String sql="insert into evletor_forum (id,forum,forumname,forumexpand) values (?,?,?,?)";
		  stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
		  stmt.setInt(1,catalog.getCatalogID());
		  stmt.setInt(2,catalog.getCatalogOrder());
		  stmt.setString(3,catalog.getCatalogName());
		  stmt.setString(4,catalog.getCatalogExpand());
		
		  dbConnect.executeUpdate(stmt);
		}finally
		{
			if(dbConnect!=null)
			{
				dbConnect.closePreStmt(stmt);
				dbConnect.close();
			}
		}
	}  
    
	/**
	 * 修改catalog所指定的板块
	 * @param catalog 版块对象
	 * @throws SQLException
	 */
	public void updateCatalog(ICatalog catalog) throws SQLException
    {
        DBConnect dbConnect=null;
        PreparedStatement stmt=null;
        
        try
        {
           dbConnect=DBConnectManager.getInstance().getDBConnect();
           dbConnect.createConnection();
           
           // Changes only the name and extra text; display order and admin keep their stored
           // values and are changed through updateCatalogOrder and updateCatalogAdmin.
           String sql="update evletor_forum set forumname=?,forumexpand=? where id=?";
           stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
           stmt.setString(1,catalog.getCatalogName());
           stmt.setString(2,catalog.getCatalogExpand());
           stmt.setInt(3,catalog.getCatalogID());
          
           dbConnect.executeUpdate(stmt);
        }finally
        {
        	if(dbConnect!=null)
        	{
        		dbConnect.closePreStmt(stmt);
        		dbConnect.close();
        	}
        }
    }//end method
    
	/**
	 * 删除指定的板块。 板块由ID值来标示. 该方法不会进行板块是否存在及判断其
	 * 是否合理(如尝试删除一个不存在的板块)等操作。
	 * @param id 现存板块的ID值
	 * @throws SQLException
	 */
	public void deleteCatalog(int id) throws SQLException
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
        
		try
		{
		  dbConnect=DBConnectManager.getInstance().getDBConnect();
		  dbConnect.createConnection();
		
		  // Removes the forum row first, then its rows in evletor_admin, each as its own
		  // executeUpdate on the same connection.
		  String sql="delete from evletor_forum where id=?";
		  stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
		  stmt.setInt(1,id);
          
		  dbConnect.executeUpdate(stmt);
		  //对板块管理员表的操作 
		  dbConnect.closePreStmt(stmt);
		  
		  // stmt is reassigned here, which is why the first statement is closed just above;
		  // finally only sees this second one. Admin rows are matched by their forum column
		  // against the section ID.
		  sql="delete from evletor_admin where forum=?";
		  stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
		  stmt.setInt(1,id);
          
		  dbConnect.executeUpdate(stmt);
		}finally
		{
	        if(dbConnect!=null)
	        {
	        	dbConnect.closePreStmt(stmt);
	        	dbConnect.close();
	        }
		}
	}//end method
    
	/**
	 * 修改某一板块的管理人员
	 * @param id 板块的ID值
	 * @param admin 板块的管理人(字符串表示)
	 * @throws SQLException
	 */
	public void updateCatalogAdmin(int id,String admin) throws SQLException 
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
        
		try
		{
		  dbConnect=DBConnectManager.getInstance().getDBConnect();
		  dbConnect.createConnection();
		  // Overwrites forumadmin with the given string; if null is stored, getString returns null
		  // on the next load and getCatalogAdmin reports it as "".
		  String sql="update evletor_forum set forumadmin=? where id=?";
		  stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
		  stmt.setString(1,admin);
		  stmt.setInt(2,id);
          
		  dbConnect.executeUpdate(stmt);
		}finally
		{
			if(dbConnect!=null)
			{
				dbConnect.closePreStmt(stmt);
				dbConnect.close();
			}
		}
	}
    
	/**
	 * updateCatalogOrder更改论坛板块的显示顺序
	 * @param id 要改变顺序的板块的ID
	 * @param order 板块要显示的位置
	 * @throws SQLException
	 */	
	public void updateCatalogOrder(int id,int order) throws SQLException 
	{
		DBConnect dbConnect=null;
		PreparedStatement stmt=null;
        
		try
		{
		  dbConnect=DBConnectManager.getInstance().getDBConnect();
		  dbConnect.createConnection();
		  // The new order goes into the forum column, the same column getCatalogList sorts on
		  // first, so CatalogCache shows the change only after it reloads through reset().
		  String sql="update evletor_forum set forum=? where id=?";
		  stmt=(PreparedStatement)dbConnect.createPreparedStatement(sql);
		  stmt.setInt(1,order);
		  stmt.setInt(2,id);
		
		  dbConnect.executeUpdate(stmt);
		}finally
		{
			if(dbConnect!=null)
			{
				dbConnect.closePreStmt(stmt);
				dbConnect.close();
			}
		}  	
	}
}
