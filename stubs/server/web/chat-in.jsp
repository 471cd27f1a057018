<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>在线客服</title></head>
<body><h3>在线客服</h3><p>客服在线时间 9:00-23:00，请描述您的问题。</p><textarea id="q"></textarea><button>发送</button></body></html>
