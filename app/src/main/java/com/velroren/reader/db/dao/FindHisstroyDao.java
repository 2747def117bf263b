package com.velroren.reader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.velroren.reader.db.DatabaseHelper;
import com.velroren.reader.db.bean.FindHistoryBean;
import com.velroren.reader.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Keeps a capped list of search terms in the find_histroy table through ORMLite. addHisttroy
 * evicts one row when ten or more exist and then inserts the new one. getAlldata returns rows by
 * id descending, and historyExist compares terms exactly. SQL errors are printed and not rethrown.
 */
public class FindHisstroyDao {

    private Dao<FindHistoryBean,Integer> mDao;
    private DatabaseHelper mHelper;

    public FindHisstroyDao(Context context){
        try {
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(FindHistoryBean.class);
            if (mDao == null){
                LogUtils.log("dao为空");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 增加刚刚搜索的历史
     *
     * @param bean
     */
    public void addHisttroy(FindHistoryBean bean) {
        // At ten rows, one row is removed before the insert, so the table stays at ten; only one
        // row is removed per call, however many exist.
        if (getAlldata().size() >= 10){
            // The list is sorted by id descending, so the last entry is the oldest.
            FindHistoryBean bean1 = getAlldata().get(getAlldata().size() - 1);
            del(bean1);
        }

        try {
            mDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public List<FindHistoryBean> getAlldata() {

        // Stays null rather than empty if the query throws, so callers get null on failure.
        List<FindHistoryBean> list = null;
        try {
            QueryBuilder<FindHistoryBean, Integer> builder = mDao.queryBuilder();
            builder.orderBy("id", false);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除搜索历史
     *
     * @param bean
     */
    public void del(FindHistoryBean bean) {
        try {
            mDao.delete(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * query history exist by findhistroy
     * @param findhistroy
     * @return
     */
    public boolean historyExist(String findhistroy) {
        boolean isExist = false;
        for (int i = 0; i < getAlldata().size(); i++) {
            // Exact, case-sensitive equals against each stored term, with the table re-queried on
            // every pass; a match does not end the loop.
            if (getAlldata().get(i).getFindhistroy().equals(findhistroy)) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * del
     */
    public void clear(List<FindHistoryBean> list) {
        // Deletes only the beans passed in, each through del, not the whole table; an empty list
        // does nothing.
        for (int i = 0; i < list.size(); i++) {
            del(list.get(i));
        }
    }


}
