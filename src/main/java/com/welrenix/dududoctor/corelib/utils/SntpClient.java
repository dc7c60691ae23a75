/*
 * Queries an NTP server once over UDP and stores the server's time together with the
 * elapsed-realtime tick at which it held. Current network time is getNtpTime plus the ticks
 * elapsed since getNtpTimeReference. Both getters return 0 until a request succeeds, and a failed
 * request leaves earlier values unchanged.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP 客户端 (RFC 4330): requestTime 成功后, getNtpTime() 为服务器时间,
 * 对应的 SystemClock.elapsedRealtime() 为 getNtpTimeReference()
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    // 1900-01-01 到 1970-01-01 的秒数
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    private long mNtpTime;
    private long mNtpTimeReference;

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // timeout is in milliseconds and limits the wait in receive; when it runs out, receive
            // throws and the method returns false.
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[PACKET_SIZE];
            // LI = 0, 版本 3, 模式 3 (客户端)
            buffer[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The local send time goes into the transmit field at offset 40.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));

            // The response is read into the same buffer, overwriting the request.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The response time is derived from elapsed ticks, so a wall-clock change during the
            // exchange does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long receiveTime = readTime(buffer, 32);
            long transmitTime = readTime(buffer, 40);
            // Averages the two one-way differences. For example, request 1000, server receive
            // 1100, server transmit 1110 and response 1050 give an offset of (100 + 60) / 2 = 80
            // and a time of 1130.
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getNtpTime() {
        return mNtpTime;
    }

    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    private static long read32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    /**
     * NTP 时间戳 (秒 + 2^32 分之一秒) 转为毫秒
     */
    private static long readTime(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts 1/2^32 of a second, so 0x80000000 maps to 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static void writeTime(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        long fraction = (time % 1000) * 0x100000000L / 1000;
        // Writes big-endian, filling bytes 3 down to 0 from the low byte up.
        for (int i = 3; i >= 0; i--) {
            buffer[offset + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buffer[offset + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
