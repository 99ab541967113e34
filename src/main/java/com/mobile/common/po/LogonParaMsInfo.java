package com.mobile.common.po;

import java.io.Serializable;
import java.util.Objects;

/**
 * 【摘要】MS参数封装
 */
public class LogonParaMsInfo extends LogonHostInfo implements Serializable
{
    public int module_s; // 模块类型
    public int res_type;                    // 资源类型
    public String dev_id;                   // 设备ID
    public String dev_sup_id;               // 设备平台ID
    public String client_sup_id;            // 客户端平台ID
    public String client_sup_ip;            // 客户端平台IP
    public int client_sup_port;             // 客户端平台端口
    @Override
    public int hashCode()
    {
        // A constant hash keeps equal objects with equal hashes. It also puts every instance in
        // one hash bucket, so hashed lookups become linear.
        return 1; //重写 hashCode()
    }
    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;
        if (obj instanceof LogonParaMsInfo)
        {
            LogonParaMsInfo other = (LogonParaMsInfo) obj;
            // Equality covers only the MS fields. The inherited login fields such as username and
            // password are ignored.
            if (Objects.equals(other.client_sup_id, this.client_sup_id)
                    && Objects.equals(other.dev_id, this.dev_id)
                    && Objects.equals(other.dev_sup_id, this.dev_sup_id)
                    && Objects.equals(other.client_sup_ip, this.client_sup_ip)
                    && (other.client_sup_port == this.client_sup_port)
                    && (other.module_s == this.module_s)
                    && (other.res_type == this.res_type))
            {
                equal = true;
            }
        }
        return equal; //重写 equals()
    }
}
